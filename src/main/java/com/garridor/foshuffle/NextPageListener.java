/*
 * Moves the carousel forward one page on a click. The click sound always plays, but the index
 * stops at the last page, so extra clicks there do not change the page.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NextPageListener extends ClickListener {
	private HowToPlayCarousel carousel;

	NextPageListener(HowToPlayCarousel carousel) {
		this.carousel = carousel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		FoShuffleGame.playSound(carousel.switchSound);
		if (carousel.pageIndex < carousel.pages.length - 1) {
			carousel.pageIndex++;
			carousel.textLabel.setText(carousel.pages[carousel.pageIndex]);
			carousel.refreshPage();
		}
	}
}

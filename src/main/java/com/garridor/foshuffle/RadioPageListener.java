/*
 * Jumps the carousel straight to a fixed page when its radio button is clicked. The index comes
 * from the carousel's button loop, so it always lies between 0 and pages.length - 1.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RadioPageListener extends ClickListener {
	private HowToPlayCarousel carousel;
	private int index;

	RadioPageListener(HowToPlayCarousel carousel, int index) {
		this.carousel = carousel;
		this.index = index;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		FoShuffleGame.playSound(carousel.switchSound);
		carousel.pageIndex = index;
		carousel.textLabel.setText(carousel.pages[carousel.pageIndex]);
		carousel.refreshPage();
	}
}

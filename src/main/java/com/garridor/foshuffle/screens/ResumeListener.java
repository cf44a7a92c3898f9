/*
 * Handles the About screen's resume button. A click plays the game's switch sound, then asks the
 * game to show the type select screen.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class ResumeListener extends ClickListener {
    private AboutScreen aboutScreen;

    ResumeListener(AboutScreen screen) {
        super();
        this.aboutScreen = screen;
    }

    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.aboutScreen.game.switchSound);
        this.aboutScreen.game.showTypeSelectScreen();
    }
}

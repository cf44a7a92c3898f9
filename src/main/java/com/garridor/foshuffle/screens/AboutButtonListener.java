/*
 * Handles the About button on the title screen. A click plays the game's switch sound, then
 * replaces the current screen with a new AboutScreen for the same game.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class AboutButtonListener extends ClickListener {
    private TitleScreen2 titleScreen;

    AboutButtonListener(TitleScreen2 titleScreen) {
        super();
        this.titleScreen = titleScreen;
    }

    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.titleScreen.game.switchSound);
        // A fresh AboutScreen is built on every click, and the title screen is left to the game's
        // screen switch.
        this.titleScreen.game.setScreen(new AboutScreen(this.titleScreen.game));
    }
}

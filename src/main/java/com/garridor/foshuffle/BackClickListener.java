/*
 * Handles a click on the top panel's back button: after the base click handling it plays the
 * switch sound and asks the game to show the type-select screen.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BackClickListener extends ClickListener
{
    private FoShuffleGame game;

    BackClickListener(TopPanel panel, FoShuffleGame game)
    {
        this.game = game;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        game.playSwitchSound();
        game.showTypeSelectScreen();
    }
}

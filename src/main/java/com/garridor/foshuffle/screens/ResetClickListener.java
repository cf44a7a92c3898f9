/*
 * Resets the current game on click: plays the owner's slide sound, then passes the owner to the
 * static GameScreen.resetGame.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class ResetClickListener extends ClickListener {
    private GameScreen owner;

    ResetClickListener(GameScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        FoShuffleGame.playSound(this.owner.slideSound);
        GameScreen.resetGame(this.owner);
    }
}

/*
 * When the share button is clicked, plays the switch sound and hands a fixed promotional message
 * to the share call of the game's ad handler.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class ShareClickListener extends ClickListener {
    private GameScreen owner;

    ShareClickListener(GameScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.owner.game.switchSound);
        this.owner.game.adHandler.share("I just beat #51Shuffle! Think you can guess the final card? https://share.example/game");
    }
}

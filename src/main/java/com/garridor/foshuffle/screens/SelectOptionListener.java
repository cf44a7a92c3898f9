/*
 * Each option button gets its own listener carrying a card key. A click plays the owner's slide
 * sound and passes that key to the owner's selectCard, so one listener class serves every option.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class SelectOptionListener extends ClickListener {
    private GameScreen owner;
    private String key;

    SelectOptionListener(GameScreen owner, String key) {
        super();
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.owner.slideSound);
        this.owner.selectCard(this.key);
    }
}

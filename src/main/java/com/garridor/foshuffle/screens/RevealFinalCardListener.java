/*
 * Click handler that asks its owning GameScreen to reveal the final card. The only state it holds
 * is the reference to that screen.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RevealFinalCardListener extends ClickListener {
    private GameScreen owner;

    RevealFinalCardListener(GameScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        this.owner.revealFinalCard();
    }
}

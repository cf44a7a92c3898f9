package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class NoOpClickListener extends ClickListener {
    NoOpClickListener(GameScreen screen) {
        super();
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
    }
}

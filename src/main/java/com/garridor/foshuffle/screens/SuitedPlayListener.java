package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SuitedPlayListener extends ClickListener
{
    private ModeSelectScreen screen;

    SuitedPlayListener(ModeSelectScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        ModeSelectScreen.switchToScreen(screen, "SUITED");
    }
}

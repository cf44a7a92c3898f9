/*
 * On click, after the base ClickListener handling, calls toggleDontShowAgain on its GameScreen2,
 * exactly as PlayClickListener does.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ResumeClickListener extends ClickListener
{
    private GameScreen2 screen;

    ResumeClickListener(GameScreen2 screen)
    {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        screen.toggleDontShowAgain();
    }
}

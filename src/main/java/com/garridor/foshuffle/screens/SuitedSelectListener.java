package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class SuitedSelectListener extends ClickListener
{
    private ModeSelectScreen screen;

    SuitedSelectListener(ModeSelectScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(screen.game.switchSound);
        screen.game.showValuesHelpScreen("SUITED");
    }
}

/*
 * Click handler for GameScreen2's continue control. It plays the screen's switch sound first, then
 * asks the screen to continue after the feedback. It keeps only that screen reference.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class ContinueClickListener extends ClickListener
{
    private GameScreen2 screen;

    ContinueClickListener(GameScreen2 screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(screen.switchSound);
        screen.continueAfterFeedback();
    }
}

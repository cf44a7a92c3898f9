/*
 * Click handler for GameScreen2's submit control. It passes the click on to the screen's
 * submitGuess.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SubmitClickListener extends ClickListener
{
    private GameScreen2 screen;

    SubmitClickListener(GameScreen2 screen)
    {
        super();
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        // An empty guess makes the click do nothing, so this listener never submits an empty
        // guess.
        if (screen.guess.length() > 0)
        {
            screen.submitGuess();
        }
    }
}

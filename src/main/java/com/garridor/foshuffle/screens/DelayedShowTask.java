/*
 * When run, sets readyToFlip on the given GameScreen2, for use as a Runnable callback such as an
 * action.
 */
package com.garridor.foshuffle.screens;

final class DelayedShowTask implements Runnable
{
    private GameScreen2 screen;

    DelayedShowTask(GameScreen2 screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        screen.readyToFlip = true;
    }
}

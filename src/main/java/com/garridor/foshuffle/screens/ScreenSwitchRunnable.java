/*
 * Runs at the end of the mode screen's fade-out and asks the game for the difficulty select
 * screen.
 */
package com.garridor.foshuffle.screens;

final class ScreenSwitchRunnable implements Runnable
{
    private ModeSelectScreen screen;

    ScreenSwitchRunnable(ModeSelectScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        screen.game.showDifficultySelectScreen();
    }
}

/*
 * Timer task that, when fired, posts a PlaySoundRunnable built from itself to the application's
 * render thread.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Timer;

final class DelayedShowTask2 extends Timer.Task
{
    final TitleScreen screen;

    DelayedShowTask2(TitleScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void run()
    {
        Gdx.app.postRunnable(new PlaySoundRunnable(this));
    }
}

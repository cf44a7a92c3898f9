/*
 * Runnable that plays the task's screen chime at a quarter volume (0.25).
 */
package com.garridor.foshuffle.screens;

final class PlaySoundRunnable implements Runnable {
    private DelayedShowTask2 task;

    PlaySoundRunnable(DelayedShowTask2 task) {
        this.task = task;
    }

    public final void run() {
        this.task.screen.chimeSound.play(0.25F);
    }
}

package com.garridor.foshuffle.screens;

final class PlaySoundRunnable implements Runnable {
    private DelayedShowTask2 audio;

    PlaySoundRunnable(DelayedShowTask2 psaudio) {
        audio = psaudio;
    }

    public final void run() {
        this.audio.screen.chimeSound.play(0.25F);
    }
}

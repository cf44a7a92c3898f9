/*
 * Runnable that asks the title screen's game to show the type select screen; PlayButtonListener
 * queues it after disabling the menu.
 */
package com.garridor.foshuffle.screens;

final class StartGameRunnable implements Runnable {
    private TitleScreen2 titleScreen;

    StartGameRunnable(TitleScreen2 titleScreen) {
        this.titleScreen = titleScreen;
    }

    public final void run() {
        this.titleScreen.game.showTypeSelectScreen();
    }
}

/*
 * Builds and switches to the play screen for a level index. It stores the level's name as the
 * selected level, looks up its cards-per-count, constructs GameScreen2, logs how long construction
 * took, then makes it the current screen.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.garridor.foshuffle.FoShuffleGame;

final class StartGameRunnable2 implements Runnable {
    private DifficultySelectScreen screen;
    private int levelIndex;

    StartGameRunnable2(DifficultySelectScreen screen, int n) {
        this.screen = screen;
        this.levelIndex = n;
    }

    @Override
    public final void run() {
        this.screen.game.setSelectedLevel(FoShuffleGame.levelNames[this.levelIndex]);
        FoShuffleGame game = this.screen.game;
        // The index selects from the screen's parallel arrays, so index 2 gives levelNames[2] and
        // a card count of 5.
        Integer cardCount = this.screen.cardCounts[this.levelIndex];

        long start = System.currentTimeMillis();
        GameScreen2 gs = new GameScreen2(game, cardCount);
        long end = System.currentTimeMillis();
        Gdx.app.log("FOShuffle", String.format("Took %d ms to build gameScreen screen", end - start));
        game.setScreen(gs);
    }
}

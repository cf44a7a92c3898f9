/*
 * Leaves the finished game on click. It plays the switch sound, sets the game's final count to 0,
 * lets the game decide whether to show an ad, then shows the title screen, in that order.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class StartFirstLevelListener extends ClickListener {
    private GameScreen owner;

    StartFirstLevelListener(GameScreen owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.owner.game.switchSound);
        this.owner.game.setFinalCount(0);
        this.owner.game.maybeShowAd();
        this.owner.game.showTitleScreen();
    }
}

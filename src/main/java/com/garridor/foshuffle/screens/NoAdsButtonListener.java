/*
 * Handles the title screen's no-ads button. A click logs the call, asks the game's purchase
 * manager to buy the item with the id "remove_ads", then plays the switch sound.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class NoAdsButtonListener extends ClickListener {
    private TitleScreen2 titleScreen;

    NoAdsButtonListener(TitleScreen2 titleScreen) {
        super();
        this.titleScreen = titleScreen;
    }

    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        Gdx.app.log("FOShuffle", "purchaseNoAds()");
        this.titleScreen.game.purchaseManager.purchase("remove_ads");
        // The sound plays only after purchase() returns, so the purchase request is made first.
        FoShuffleGame.playSound(this.titleScreen.game.switchSound);
    }
}

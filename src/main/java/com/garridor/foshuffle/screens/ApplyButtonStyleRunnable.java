/*
 * Swaps the face shown on the owner's final-card button for the texture loaded under a given asset
 * key, packaged as a Runnable so the swap can be queued and run later.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class ApplyButtonStyleRunnable implements Runnable {
    private String key;
    private GameScreen owner;

    ApplyButtonStyleRunnable(GameScreen owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public final void run() {
        // The skin's default style is copied, so setting its up drawable leaves the shared skin
        // style untouched.
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(this.owner.skin.get(TextButton.TextButtonStyle.class));
        style.up = new TextureRegionDrawable(new TextureRegion(this.owner.game.assetManager.get(this.key, Texture.class)));
        this.owner.finalCardButton.setStyle(style);
    }
}

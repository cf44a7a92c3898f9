package com.garridor.foshuffle;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

// The "correct" header shown over a right count and over a right final card
public final class ResultBanner extends Image
{
    public ResultBanner(FoShuffleGame game, boolean finalCard)
    {
        super(game.assetManager.get("fancy/header-correct.png", Texture.class));
    }
}

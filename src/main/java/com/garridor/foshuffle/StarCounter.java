package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

// The top bar's chip display: shows the number of chips it is given
public final class StarCounter extends Label
{
    public StarCounter(int chips)
    {
        super("Chips:\n" + chips, FoShuffleGame.getInstance().getSkin());
        setAlignment(Align.center);
        setFontScale(FoShuffleGame.scale * 0.5f);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        setText("Chips:\n" + FoShuffleGame.getChips());
    }
}

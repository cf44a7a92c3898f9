/*
 * Holds a button style and a drawable. When run, it swaps that drawable in as the style's up
 * image.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

final class CardFlipRunnable implements Runnable
{
    private TextButton.TextButtonStyle style;
    private Drawable faceUp;

    CardFlipRunnable(GameScreen2 screen, TextButton.TextButtonStyle style, Drawable faceUp)
    {
        this.style = style;
        this.faceUp = faceUp;
    }

    // Turns the dealt card face up halfway through its flip
    @Override
    public final void run()
    {
        // The style is changed in place, so every button that uses this style object draws the new
        // image.
        style.up = faceUp;
    }
}

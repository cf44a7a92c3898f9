/*
 * Starts the chosen level when a level panel is clicked. It plays the switch sound, fades the
 * selection screen's root table out, then hands off to StartGameRunnable2 with this panel's level
 * index.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class DifficultyClickListener extends ClickListener {
    private DifficultySelectScreen screen;
    private int levelIndex;

    DifficultyClickListener(DifficultySelectScreen screen, int n) {
        super();
        this.screen = screen;
        this.levelIndex = n;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.screen.game.switchSound);
        // Input on the root table is turned off first, so taps during the 0.4 second fade cannot
        // queue a second start. The runnable fires only after the fade ends.
        SequenceAction fadeOutAction = new SequenceAction(Actions.touchable(Touchable.disabled), Actions.fadeOut(0.4F), Actions.run(new StartGameRunnable2(this.screen, this.levelIndex)));
        this.screen.rootTable.addAction(fadeOutAction);
    }
}

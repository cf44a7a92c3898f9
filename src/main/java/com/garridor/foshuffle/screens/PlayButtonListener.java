/*
 * Handles the title screen's play button. A click plays the switch sound, then queues a short
 * action sequence on the menu table that leads to the type select screen.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class PlayButtonListener extends ClickListener {
    private TitleScreen2 titleScreen;

    PlayButtonListener(TitleScreen2 titleScreen) {
        super();
        this.titleScreen = titleScreen;
    }

    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.titleScreen.game.switchSound);
        // Touch is turned off for the whole menu first, so later taps on any menu button are
        // ignored. The run step then opens the type select screen through StartGameRunnable.
        this.titleScreen.menuTable.addAction(new SequenceAction(
                Actions.touchable(Touchable.disabled),
                Actions.run(new StartGameRunnable(this.titleScreen))
        ));
    }
}

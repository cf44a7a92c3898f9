/*
 * Handles the About screen's video link. A click plays the switch sound, then passes a fixed video
 * address to the ad handler's openUrl.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class VideoLinkListener extends ClickListener {
    private AboutScreen aboutScreen;

    VideoLinkListener(AboutScreen aboutScreen) {
        super();
        this.aboutScreen = aboutScreen;
    }

    public final void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(this.aboutScreen.game.switchSound);
        this.aboutScreen.game.adHandler.openUrl("https://www.youtube.com/watch?v=JGbm9GMkWvs");
    }
}

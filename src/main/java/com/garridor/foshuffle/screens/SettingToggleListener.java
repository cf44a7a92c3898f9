/*
 * Click listener that flips one boolean in the SETTINGS preferences, chosen by keys[index], and
 * gives the clicked button the matching on or off style. The new value is saved and flushed at
 * once. For MUSIC and NOTIFICATIONS, the new value is also passed to the game.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.garridor.foshuffle.FoShuffleGame;

final class SettingToggleListener extends ClickListener
{
    private SettingsScreen settingsScreen;
    private String[] keys;
    private int index;

    SettingToggleListener(SettingsScreen settingsScreen, String[] keys, int index)
    {
        this.settingsScreen = settingsScreen;
        this.keys = keys;
        this.index = index;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        FoShuffleGame.playSound(settingsScreen.game.switchSound);

        // The listener actor is the button this listener was added to, which makes the cast hold
        // for SettingsScreen's toggles.
        Button toggleButton = (Button) event.getListenerActor();
        final String KEY = keys[index];
        final boolean CURR_STATE;
        final ButtonStyle NEW_STYLE;
        Preferences settings = Gdx.app.getPreferences("SETTINGS");

        // A missing key reads as true, so the first click turns a setting off. A stored true or an
        // absent key gives false, and a stored false gives true.
        if (!settings.getBoolean(KEY, true))
        {
            CURR_STATE = true;
        }
        else
        {
            CURR_STATE = false;
        }

        NEW_STYLE = CURR_STATE ? settingsScreen.skin.get("on", ButtonStyle.class)
                : settingsScreen.skin.get("off", ButtonStyle.class);
        toggleButton.setStyle(NEW_STYLE);
        settings.putBoolean(KEY, CURR_STATE);
        settings.flush();
        if (KEY.equals("MUSIC"))
        {
            FoShuffleGame.getInstance().setMusicPlaying(CURR_STATE);
        }
        if (KEY.equals("NOTIFICATIONS"))
        {
            FoShuffleGame.getInstance().adHandler.setNotificationsEnabled(CURR_STATE);
        }
    }
}

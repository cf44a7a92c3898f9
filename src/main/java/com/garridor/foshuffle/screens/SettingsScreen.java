/*
 * Settings screen: builds a scrollable table once in its constructor and places it below the
 * game's top panel. The table holds a header, an on/off toggle row for each of SOUNDS, MUSIC and
 * NOTIFICATIONS, and a restore button. Toggle rows start from the SETTINGS preferences, except
 * NOTIFICATIONS, which takes its state from the ad handler. Clicks go to SettingToggleListener and
 * RestoreDefaultsListener, which reach back through the package-visible game and skin fields. show
 * fades the table in without rebuilding it, hide resets it, and showMessage overlays a short text
 * that rises and fades.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.ButtonPressListener;
import com.garridor.foshuffle.FoShuffleGame;

public final class SettingsScreen implements Screen
{
    private final Stage stage;
    final Skin skin;
    final FoShuffleGame game;
    private float fixedWidth = 150;
    private float fontScale = FoShuffleGame.scale;
    private final Table contentTable;

    public SettingsScreen(FoShuffleGame game)
    {
        this.game = game;
        stage = new Stage(new ScreenViewport());
        skin = this.game.getSkin();
        // Must exist before buildSettingsTable runs, because that method gives spacing and row
        // heights as fractions of this actor's height.
        contentTable = new Table();

        Image backgroundImage =
                new Image(this.game.assetManager.get("fancy/bg-titlescreen-with-extras.png", Texture.class));
        backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage.addActor(backgroundImage);
        contentTable.setFillParent(true);
        // Hidden until show's fade sequence sets its alpha to zero and then makes it visible.
        contentTable.setVisible(false);
        contentTable.padTop(FoShuffleGame.getPanelHeight() * 1.05f);
        contentTable.padBottom(Value.percentHeight(this.game.getBannerOffset(), contentTable));

        Table settingsTable = buildSettingsTable();

        // The ScrollPane lets the rows scroll when they do not fit between the top-panel padding
        // and the banner padding.
        contentTable.add(new ScrollPane(settingsTable)).grow();
        contentTable.row();

        stage.addActor(contentTable);

        //
        // add game panel
        //
        stage.addActor(this.game.newTopPanel(false, true, false, false));
    }

    private Table buildSettingsTable()
    {
        Table settingsTable = new Table();
        // Default spacing between cells is 1.5% of the content table's height, so it scales with
        // the screen.
        settingsTable.defaults().space(Value.percentHeight(0.015f, contentTable));

        Drawable headerDrawable = this.game.getSkin().getDrawable("header-settings");
        Image headerImage = new Image(headerDrawable);
        headerImage.setScaling(Scaling.fit);

        // The header spans both columns of the label-and-toggle rows below it.
        settingsTable.add(headerImage).width(Value.percentWidth(0.7f, settingsTable)).height(Value.percentHeight(0.1f, contentTable))
                .colspan(2);
        settingsTable.row();
        final String[] settingsKeys = new String[]{"SOUNDS", "MUSIC", "NOTIFICATIONS"};
        Preferences settings = Gdx.app.getPreferences("SETTINGS");
        for (int i = 0; i < settingsKeys.length; i++)
        {
            // Absent keys read as on; NOTIFICATIONS then replaces the stored value with the ad
            // handler's current state.
            Boolean state = settings.getBoolean(settingsKeys[i], true);
            if (settingsKeys[i].equals("NOTIFICATIONS"))
            {
                state = game.adHandler.areNotificationsEnabled();
            }
            String styleName = state ? "on" : "off";

            Label settingLabel = new Label(settingsKeys[i] + ":", skin);
            settingLabel.setAlignment(Align.center);
            settingLabel.setFontScale(fontScale * 0.8f);
            settingsTable.add(settingLabel);

            Button toggleButton = new Button(skin.get(styleName, Button.ButtonStyle.class));
            toggleButton.addListener(new ButtonPressListener());
            toggleButton.addListener(new SettingToggleListener(this, settingsKeys, i));
            // Each toggle is 10% of the content table's height and 30% of the settings table's
            // width. The listener receives the shared settingsKeys array and index i so it can
            // look up its key.
            settingsTable.add(toggleButton).height(Value.percentHeight(0.1f, contentTable))
                    .width(Value.percentWidth(0.3f, settingsTable));
            settingsTable.row();
        }

        Button restore = new Button(skin.get("restore", Button.ButtonStyle.class));
        restore.addListener(new ButtonPressListener());
        restore.addListener(new RestoreDefaultsListener(this));
        // The restore button spans both columns at 60% of the settings table's width.
        settingsTable.add(restore).colspan(2).height(Value.percentHeight(0.1f, contentTable))
                .width(Value.percentWidth(0.6f, settingsTable));

        return settingsTable;
    }

    @Override
    public final void show()
    {
        Gdx.input.setInputProcessor(stage);
        // Alpha goes to zero, the table is made visible, then it fades in over 0.4 seconds. The
        // rows are not rebuilt, so they show the states from construction or from later toggles.
        contentTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.show(), Actions.fadeIn(0.4f)));

    }

    @Override
    public final void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public final void resize(final int width, final int height)
    {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public final void pause()
    {
    }

    @Override
    public final void resume()
    {
    }

    @Override
    public final void hide()
    {
        contentTable.clearActions();
        // Stops a running fade and leaves the table transparent but touchable for its children,
        // ready for the next show.
        contentTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.touchable(Touchable.childrenOnly)));
    }

    @Override
    public final void dispose()
    {
        stage.dispose();
    }

    /**
     * Adds a separate full-screen table on top of the other actors, holding a wrapped, centred
     * label that is 85% of the table's width and sits 30% of its height above the bottom. Over 3.5
     * seconds the table rises by 5% of the screen height, 96 pixels on a 1920-pixel screen, while
     * fading out, and then removes itself from the stage. Repeated calls therefore stack
     * independent messages.
     */
    public final void showMessage(String message)
    {
        Label label = new Label(message, skin);
        label.setFontScale(FoShuffleGame.scale);
        label.setWrap(true);
        label.setAlignment(Align.center);
        Table table = new Table();
        table.add(label).width(Value.percentWidth(0.85f, table));
        table.setFillParent(true);
        table.bottom();
        table.padBottom(Value.percentHeight(0.3f, table));
        stage.addActor(table);
        float drift = Gdx.graphics.getHeight() * 0.05f;
        ParallelAction drifty = new ParallelAction(Actions.moveBy(0, drift, 3.5f, Interpolation.sineOut),
                Actions.fadeOut(3.5f, Interpolation.sineOut));
        table.addAction(new SequenceAction(drifty, Actions.removeActor()));
    }
}

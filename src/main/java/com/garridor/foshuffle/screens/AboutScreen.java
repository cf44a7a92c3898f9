/*
 * Builds the About page once, in the constructor, on its own stage. It draws a full-window
 * background, a scrollable column and a top panel. The column holds a header image, a tagline, a
 * video button, the game description and a play button. show hands input to the stage and fades
 * the column in. hide clears that fade and disposes the stage, so a fresh instance is needed for
 * each visit.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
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
import com.garridor.foshuffle.TopPanel;

public final class AboutScreen implements Screen
{
    final FoShuffleGame game;
    private final Skin skin;
    private final Table content;
    private final Stage stage;
    private final TopPanel hud;

    private float labelWidth = 150f;
    private float fontScale = FoShuffleGame.scale;
    private float buttonWidthRatio = 0.7f;
    private float buttonHeightRatio = 0.15f;

    public AboutScreen(FoShuffleGame game)
    {
        this.game = game;

        stage = new Stage(new ScreenViewport());
        skin = game.getSkin();

        content = new Table();
        Image background = new Image(game.assetManager.get("fancy/bg-normal.png", Texture.class));
        // The background is sized to the window as it is at construction.
        background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage.addActor(background);

        content.setFillParent(true);
        // The column starts hidden so that show() can fade it in from transparent.
        content.setVisible(false);
        // Top padding is 1.15 times the panel height, so the column starts just below the top
        // panel.
        content.padTop(FoShuffleGame.getPanelHeight() * 1.15f);
        // Bottom padding is a fraction of the column's own height, taken from
        // game.getBannerOffset().
        content.padBottom(Value.percentHeight(game.getBannerOffset(), content));

        Table aboutTable = new Table();
        Drawable headerDrawable = game.getSkin().getDrawable("header-about");
        Image headerImage = new Image(headerDrawable);
        headerImage.setScaling(Scaling.fit);
        // The header image is fitted into a box 70% of the inner table's width and 10% of the
        // column's height.
        aboutTable.add(headerImage).width(Value.percentWidth(0.7f, aboutTable)).height(Value.percentHeight(0.1f, content));
        aboutTable.row();

        Label header = new Label("A card counting game inspired by the world's greatest card player", skin);
        header.setWrap(true);
        header.setAlignment(Align.center);
        header.setFontScale(fontScale * 0.65f);
        aboutTable.add(header).width(Value.percentWidth(0.95f, aboutTable)).align(Align.center);
        aboutTable.row();

        Button videoBtn = new Button(skin.get("watchIntro", Button.ButtonStyle.class));
        videoBtn.addListener(new ButtonPressListener());
        videoBtn.addListener(new VideoLinkListener(this));
        // Buttons are sized from the full column. On a 1080x1920 stage they come out at 0.7*1080 =
        // 756 wide and 0.15*1920 = 288 tall.
        aboutTable.add(videoBtn).size(Value.percentWidth(buttonWidthRatio, content), Value.percentHeight(buttonHeightRatio, content));
        aboutTable.row();

        header = new Label("\n" +
                "The goal of the game is to know the final card remaining in the deck after the first 51 cards have been dealt.\n\n" +
                        "You do this by counting the cards.\n\n" +
                        "full deck = first 51 cards + final card\n" +
                        "which also means:\n" +
                        "final card = full deck - first 51 cards\n\n" +
                        "This skill may seem difficult, but with practice anyone can do it!\n\n" +
                        "There are two game modes and several difficulties designed to slowly train you up to the final goal:\n\n" +
                        "Identifying both the suit and rank of the final card in a 52 card deck.\n"
                , skin);
        header.setWrap(true);
        header.setAlignment(Align.center);
        header.setFontScale(fontScale * 0.6f);
        aboutTable.add(header).width(Value.percentWidth(0.95f, aboutTable));
        aboutTable.row();

        Button playBtn = new Button(skin.get("playLg", Button.ButtonStyle.class));
        playBtn.addListener(new ButtonPressListener());
        playBtn.addListener(new ResumeListener(this));
        aboutTable.add(playBtn).size(Value.percentWidth(buttonWidthRatio, content), Value.percentHeight(buttonHeightRatio, content));
        aboutTable.row();

        // The pane scrolls the text when it is taller than the space left. growY makes it fill the
        // column's remaining height.
        ScrollPane pane = new ScrollPane(aboutTable, skin);
        content.add(pane).growY().width(Value.percentWidth(0.95f, content));
        content.row();

        stage.addActor(content);

        hud = game.newTopPanel(false, true, false, false);
        // Added last, so the top panel draws over the content and is hit-tested before it.
        stage.addActor(hud);
    }

    @Override
    public final void show()
    {
        // The stage receives input only while this screen is the one shown.
        Gdx.input.setInputProcessor(stage);
        // fadeOut(0) sets alpha to zero at once before the actor becomes visible. Without it the
        // column would flash fully opaque before fading in.
        content.addAction(new SequenceAction(Actions.fadeOut(0f), Actions.show(), Actions.fadeIn(0.4f)));
    }

    @Override
    public final void render(float delta)
    {
        // Clears to solid blue, which only shows where the background image does not cover.
        Gdx.gl.glClearColor(0.0f, 0.0f, 1.0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public final void resize(int width, int height)
    {
        // Passing true recentres the camera so that stage coordinates start at the window's
        // bottom-left corner.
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
        content.clearActions();
        // Pending fades are dropped and the column is made transparent before the stage is
        // released.
        content.addAction(new SequenceAction(Actions.fadeOut(0f), Actions.touchable(Touchable.childrenOnly)));
        dispose(); // each visit builds a new screen: this one is not shown again
    }

    @Override
    public final void dispose()
    {
        // Only the stage is released here, because the skin and textures come from the game and
        // its asset manager.
        stage.dispose();
    }
}

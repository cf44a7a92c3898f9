/*
 * Builds and runs the title menu under a top panel: a full-screen background, a bobbing logo, a
 * large play button, and a bottom row. That row holds an about button and, while ads have not been
 * removed, a no-ads button. The constructor also checks coin recharge and starts the music. show()
 * takes input, fades the menu in, turns the ad banner on and pads the menu above it. The click
 * listeners in this package reach back through the package-private game and menuTable fields.
 * rebuildAboutRow swaps the bottom row in place, and showMessage floats a short text that removes
 * itself.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

public final class TitleScreen2 implements Screen {
    FoShuffleGame game;
    private Stage stage;
    private Skin skin;
    Table menuTable;
    private Table aboutRow;
    private Button noAdsButton;
    private TopPanel topPanel;
    private float playWidthFraction = 0.7F;
    private float playHeightFraction = 0.15F;
    private float aboutWidthFraction = 0.35F;
    private float footerHeightFraction = 0.08F;
    private String tag = "TitleScreen";

    public TitleScreen2(FoShuffleGame game) {
        float scale = FoShuffleGame.scale;
        this.game = game;
        this.stage = new Stage(new ScreenViewport());
        this.skin = this.game.getSkin();
        Texture bkgrndTexture = this.game.assetManager.get("fancy/bg-titlescreen-with-extras.png", Texture.class);
        Image bg = new Image(bkgrndTexture);
        bg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.stage.addActor(bg);
        this.menuTable = new Table();
        // Cells are spaced by 1.5% of the menu's height.
        this.menuTable.defaults().space(Value.percentHeight(0.015F, menuTable));
        this.menuTable.setFillParent(true);
        // Hidden until show() fades it in.
        this.menuTable.setVisible(false);
        // Leaves room under the top panel, 15% more than its height.
        float topPadding = FoShuffleGame.getPanelHeight() * 1.15F;
        this.menuTable.padTop(topPadding);
        Drawable textLogoDrawable = this.game.getSkin().getDrawable("text-logo");
        Image image = new Image(textLogoDrawable);
        image.setScaling(Scaling.fit);
        // Moves the logo up and back by 0.5% of the screen height, 2 seconds each way, forever.
        // Each cycle ends where it began, so the logo does not drift; at a height of 1000 the step
        // is 5 pixels.
        image.addAction(Actions.forever(new SequenceAction(
                Actions.moveBy(0.0F, Gdx.graphics.getHeight() * 0.005F, 2.0F),
                Actions.moveBy(0.0F, -Gdx.graphics.getHeight() * 0.005F, 2.0F)
        )));
        // expand() lets this row share the leftover height, and bottom() keeps the logo at the
        // bottom of that space, next to the play button.
        this.menuTable.add(image).width(Value.percentWidth(1.0F, menuTable)).expand().bottom();
        this.menuTable.row();
        Button playButton = new Button(this.skin.get("playLg", Button.ButtonStyle.class));
        playButton.addListener(new ButtonPressListener());
        playButton.addListener(new PlayButtonListener(this));
        this.menuTable
                .add(playButton)
                .size(
                        Value.percentWidth(playWidthFraction, menuTable),
                        Value.percentHeight(playHeightFraction, menuTable)
                )
                .expand();
        this.menuTable.row();
        // True while hasRemovedAds() is false, which is when the no-ads button gets built.
        boolean removeAds = !FoShuffleGame.hasRemovedAds();
        // Must run after menuTable is assigned, because buildAboutRow sizes its buttons from the
        // menu's width.
        this.aboutRow = this.buildAboutRow(removeAds);
        this.menuTable
                .add(this.aboutRow)
                .width(Value.percentWidth(1.0F, menuTable))
                .height(Value.percentHeight(footerHeightFraction, menuTable));
        this.menuTable.row();
        this.stage.addActor(this.menuTable);
        this.game.checkCoinRecharge();
        // Added after the menu, so the top panel draws over it.
        this.topPanel = new TopPanel(this.game, true, false, false, false);
        this.stage.addActor(this.topPanel);
        this.game.playMusic();
    }

    /**
     * Each button is 35% of the menu's width and the full height of the row, which the menu sets
     * to 8% of its own height. With one button, its expanded cell centers it; with two, the row
     * splits into two equal cells.
     */
    private Table buildAboutRow(boolean removeAds) {
        Table aboutTable = new Table();
        Button aboutButton = new Button(this.skin.get("about", Button.ButtonStyle.class));
        aboutButton.addListener(new ButtonPressListener());
        aboutButton.addListener(new AboutButtonListener(this));
        aboutTable
                .add(aboutButton)
                .size(
                        Value.percentWidth(this.aboutWidthFraction, this.menuTable),
                        Value.percentHeight(1.0F, aboutTable)
                )
                .expandX();
        if (removeAds) {
            this.noAdsButton = new Button(this.skin.get("noAds", Button.ButtonStyle.class));
            this.noAdsButton.addListener(new ButtonPressListener());
            this.noAdsButton.addListener(new NoAdsButtonListener(this));
            aboutTable
                    .add(this.noAdsButton)
                    .size(
                            Value.percentWidth(this.aboutWidthFraction, this.menuTable),
                            Value.percentHeight(1.0F, aboutTable)
                    )
                    .expandX();
        }

        return aboutTable;
    }

    public final void show() {
        Gdx.input.setInputProcessor(this.stage);
        this.menuTable.addAction(new SequenceAction(
                Actions.fadeOut(0.0F),
                Actions.show(),
                Actions.fadeIn(0.4F)
        ));
        this.game.adHandler.setBannerVisible(true);
        // Recomputed on every show from the current banner offset, after the banner has been made
        // visible.
        this.menuTable.padBottom(Value.percentHeight(this.game.getBannerOffset(), this.menuTable));
    }

    public final void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 1.0F, 1.0F);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);
        this.stage.act(delta);
        this.stage.draw();
    }

    public final void resize(int width, int height) {
        this.stage.getViewport().update(width, height, true);
    }

    public final void pause() {
    }

    public final void resume() {
    }

    /**
     * Unlike GameScreen, hide does not dispose this screen; the stage lives on until dispose is
     * called.
     */
    public final void hide() {
        this.menuTable.clearActions();
        this.menuTable.addAction(new SequenceAction(
                Actions.fadeOut(0.0F),
                Actions.touchable(Touchable.childrenOnly)
        ));
    }

    public final void dispose() {
        Gdx.app.log(this.tag, "dispose");
        this.stage.dispose();
    }

    /**
     * getCell finds the cell by the current aboutRow, so aboutRow must be updated after each swap
     * for the next call to find it. Setting the cell's actor keeps the row's size and place in the
     * menu.
     */
    public final void rebuildAboutRow(boolean needsNoAdsRebuild) {
        Cell cell = this.menuTable.getCell(this.aboutRow);
        Table newAboutRow = this.buildAboutRow(false); // rebuilt without the no-ads button
        cell.setActor(newAboutRow);
        this.aboutRow = newAboutRow;
    }

    /**
     * Adds a centered, wrapped label at 85% of the screen width, raised by 30% of the screen
     * height from the bottom. Each call adds its own table, so several messages can overlap.
     */
    public final void showMessage(String message) {
        Label label = new Label(message, this.skin);
        label.setFontScale(FoShuffleGame.scale);
        label.setWrap(true);
        label.setAlignment(Align.center);

        Table messageTable = new Table();
        messageTable.add(label).width(Value.percentWidth(0.85F, messageTable));
        messageTable.setFillParent(true);
        messageTable.bottom();
        messageTable.padBottom(Value.percentHeight(0.3F, messageTable));

        this.stage.addActor(messageTable);

        // The label rises by 5% of the screen height while fading out over 3.5 seconds, then
        // removeActor takes its table off the stage.
        float moveAmount = Gdx.graphics.getHeight() * 0.05F;
        ParallelAction parallel = new ParallelAction(
                Actions.moveBy(0.0F, moveAmount, 3.5F, Interpolation.sineOut),
                Actions.fadeOut(3.5F, Interpolation.sineOut)
        );

        messageTable.addAction(new SequenceAction(parallel, Actions.removeActor()));
    }
}

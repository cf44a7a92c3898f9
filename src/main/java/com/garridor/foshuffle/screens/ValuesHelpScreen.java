/*
 * Explains how card values are computed for one mode, chosen by the string passed to buildContent:
 * "SUITED" gives the rank-plus-suit explanation with a per-suit summary, and any other string
 * gives the rank-only one. buildContent creates the stage, background, top panel and root table.
 * It fills the root table with a header image, the description and a scrolling grid of all 52
 * cards, each overlaid with its value drawn from digit images. The constructor only sets sizes and
 * text, so buildContent must run before show, render, resize, hide or dispose, which all use what
 * it creates.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.TopPanel;

public final class ValuesHelpScreen implements Screen {
    private float cellWidth;
    private float cellHeight;
    private float fontScale;
    private Stage stage;
    private Skin skin;
    /**
     * Index 0 holds the rank-only text and index 1 the suited text; buildContent picks between
     * them by whether mode equals "SUITED".
     */
    private String[] valueDescriptions;
    private Table rootTable;
    private FoShuffleGame game;
    private float imageHeightFraction;
    private float imageWidthFraction;

    public ValuesHelpScreen(FoShuffleGame game) {
        // Each grid cell is 10 percent of the screen height tall and 1/1.4 of that wide; on a
        // 1920-pixel-high screen that gives 192 by about 137 pixels.
        this.cellHeight = Gdx.graphics.getHeight() * 0.1F;
        this.cellWidth = this.cellHeight / 1.4F;
        this.fontScale = FoShuffleGame.scale;
        this.valueDescriptions = new String[]{"A card's value depends only on its rank.\nValue = Rank", "A card's value depends on both its rank and suit.\nValue = Rank + ( SUIT * 13 )\nThe suits are ordered:\nDiamonds (0), Clubs (1), Hearts (2), Spades (3)"};
        this.imageHeightFraction = 0.1F;
        this.imageWidthFraction = 0.9F;
        this.game = game;
    }

    public final void buildContent(String mode) {
        this.stage = new Stage(new ScreenViewport());
        skin = this.game.getSkin();
        Image bgImg = new Image(this.game.assetManager.get("fancy/bg-normal.png", Texture.class));
        bgImg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.stage.addActor(bgImg);
        this.rootTable = new Table();
        this.rootTable.setFillParent(true);
        this.rootTable.setTransform(true);
        // Top padding clears the top panel, and bottom padding reserves the banner offset as a
        // fraction of the table's own height.
        this.rootTable.padTop(FoShuffleGame.getPanelHeight() * 1.15F);
        this.rootTable.padBottom(Value.percentHeight(this.game.getBannerOffset(), this.rootTable));
        this.stage.addActor(this.rootTable);
        TopPanel topPanel = this.game.newTopPanel(false, false, true, false);
        this.stage.addActor(topPanel);
        this.rootTable.clearChildren();
        Drawable headerDrawable;
        // The comparison is exact and case-sensitive; any other mode falls to the non-suited
        // header.
        if (mode.equals("SUITED")) {
            headerDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get("fancy/header-values-suited.png", Texture.class)));
        } else {
            headerDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get("fancy/header-values-non-suited.png", Texture.class)));
        }
        Image headerImage = new Image(headerDrawable);
        headerImage.setScaling(Scaling.fit);
        this.rootTable.add(headerImage).width(Value.percentWidth(this.imageWidthFraction, this.rootTable)).height(Value.percentHeight(this.imageHeightFraction, this.rootTable));
        this.rootTable.row();
        String description = mode.equals("SUITED") ? this.valueDescriptions[1] : this.valueDescriptions[0];
        Label descriptionLabel = new Label(description, this.skin);
        descriptionLabel.setAlignment(Align.center);
        descriptionLabel.setFontScale(this.fontScale * 0.5F);
        descriptionLabel.setWrap(true);
        this.rootTable.add(descriptionLabel).width(Value.percentWidth(0.95F, this.rootTable));
        this.rootTable.row();
        Table simplifiedTable = new Table();
        Label simplifiedHeader = new Label("Simplified:", this.skin);
        simplifiedHeader.setFontScale(this.fontScale * 0.6F);
        // The header spans four columns, one above each suit label in the next row.
        simplifiedTable.add(simplifiedHeader).colspan(4);
        simplifiedTable.row();
        // These offsets follow the suited formula Rank + SUIT * 13 for suits 0 to 3.
        Label diamondsLabel = new Label("Diamonds:\nRank+0", this.skin);
        diamondsLabel.setAlignment(Align.center);
        diamondsLabel.setFontScale(this.fontScale * 0.6F);
        simplifiedTable.add(diamondsLabel).growX();
        Label clubsLabel = new Label("Clubs:\nRank+13", this.skin);
        clubsLabel.setAlignment(Align.center);
        clubsLabel.setFontScale(this.fontScale * 0.6F);
        simplifiedTable.add(clubsLabel).growX();
        Label heartsLabel = new Label("Hearts:\nRank+26", this.skin);
        heartsLabel.setAlignment(Align.center);
        heartsLabel.setFontScale(this.fontScale * 0.6F);
        simplifiedTable.add(heartsLabel).growX();
        Label spadesLabel = new Label("Spades:\nRank+39", this.skin);
        spadesLabel.setAlignment(Align.center);
        spadesLabel.setFontScale(this.fontScale * 0.6F);
        simplifiedTable.add(spadesLabel).growX();
        simplifiedTable.row();
        // The summary table is built in both modes but added to the layout only in suited mode.
        if (mode.equals("SUITED")) {
            this.rootTable.add(simplifiedTable).width(Value.percentWidth(0.95F, this.rootTable));
            this.rootTable.row();
        }
        Table cardGrid = new Table();
        // Spacing between cards is 2 percent of the root table's height, so it scales with the
        // screen.
        cardGrid.defaults().space(Value.percentHeight(0.02F, this.rootTable));
        // A padded row is opened here and after each rank, so the 13-by-4 loop yields one row per
        // rank with the four suits across it, plus an empty final row.
        cardGrid.row().padBottom(25.0F);
        for (int rank = 0; rank < 13; ++rank) {
            for (int suit = 0; suit < 4; ++suit) {
                // The shown value comes from FoShuffleGame.cardIndex for the current mode, so a
                // card's number depends on which mode the screen was built for.
                int cardValue = FoShuffleGame.cardIndex(rank, suit, mode);
                TextButton cardButton = new TextButton("", this.skin);
                String cardKey = FoShuffleGame.ranks[rank] + " OF " + FoShuffleGame.suits[suit];
                String imagePath = FoShuffleGame.cardImagePath(cardKey);
                Drawable cardImageDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get(imagePath, Texture.class)));
                // The skin's default style is copied before its up drawable is set to the card
                // image, so the shared style keeps its own drawable.
                TextButton.TextButtonStyle baseStyle = this.skin.get(TextButton.TextButtonStyle.class);
                TextButton.TextButtonStyle cardButtonStyle = new TextButton.TextButtonStyle(baseStyle);
                cardButtonStyle.up = cardImageDrawable;
                cardButton.setStyle(cardButtonStyle);
                // The Stack draws the card button first and the overlay on top of it, both filling
                // the same cell.
                Stack cardStack = new Stack();
                cardStack.add(cardButton);
                Table cardTableOverlay = new Table();
                // The overlay fills the stack, draws dimmedbg-70.png over the card, and pads 15
                // percent on each side so the digits sit inside the card face.
                Drawable overlayBgDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get("dimmedbg-70.png", Texture.class)));
                cardTableOverlay.setFillParent(true);
                cardTableOverlay.setBackground(overlayBgDrawable);
                cardTableOverlay.padLeft(Value.percentWidth(0.15F, cardTableOverlay));
                cardTableOverlay.padRight(Value.percentWidth(0.15F, cardTableOverlay));
                cardTableOverlay.padTop(Value.percentHeight(0.15F, cardTableOverlay));
                cardTableOverlay.padBottom(Value.percentHeight(0.15F, cardTableOverlay));
                // Values up to 9 use one centred digit image. Larger values are split into tens
                // and units: 47 gives 4 from 47/10 and 7 from 47%10. The first digit is aligned
                // right and the second left, so the pair meets in the middle.
                if (cardValue <= 9) {
                    String digitPath = String.format("fancy/digits/%s.png", cardValue);
                    Drawable digitDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get(digitPath, Texture.class)));
                    Image digitImage = new Image(digitDrawable);
                    digitImage.setScaling(Scaling.fit);
                    // The digit is capped at half the overlay's height and scaled to fit, keeping
                    // its aspect ratio.
                    cardTableOverlay.add(digitImage).expand().align(Align.center).maxHeight(Value.percentHeight(0.5F, cardTableOverlay));
                } else {
                    int firstDigit = cardValue / 10;
                    int secondDigit = cardValue % 10;
                    String firstDigitPath = String.format("fancy/digits/%s.png", firstDigit);
                    Drawable firstDigitDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get(firstDigitPath, Texture.class)));
                    Image firstDigitImage = new Image(firstDigitDrawable);
                    firstDigitImage.setScaling(Scaling.fit);
                    cardTableOverlay.add(firstDigitImage).expand().align(Align.right).maxHeight(Value.percentHeight(0.5F, cardTableOverlay));
                    String secondDigitPath = String.format("fancy/digits/%s.png", secondDigit);
                    Drawable secondDigitDrawable = new TextureRegionDrawable(new TextureRegion(this.game.assetManager.get(secondDigitPath, Texture.class)));
                    Image secondDigitImage = new Image(secondDigitDrawable);
                    secondDigitImage.setScaling(Scaling.fit);
                    cardTableOverlay.add(secondDigitImage).expand().align(Align.left).maxHeight(Value.percentHeight(0.5F, cardTableOverlay));
                }
                cardStack.add(cardTableOverlay);
                // The fixed cell size from the constructor keeps every card the same size whatever
                // its texture's size.
                cardGrid.add(cardStack).size(this.cellWidth, this.cellHeight);
            }
            cardGrid.row().padBottom(25.0F);
        }
        ScrollPane scrollPane = new ScrollPane(cardGrid, this.skin);
        // The grid's scroll pane takes all the space left below the header and description.
        this.rootTable.add(scrollPane).grow();
        this.rootTable.row();
    }

    @Override
    public final void show() {
        Gdx.input.setInputProcessor(this.stage);
        // Alpha drops to zero at once, the table is made visible, then it fades in over 0.4
        // seconds.
        this.rootTable.addAction(new SequenceAction(Actions.fadeOut(0.0F), Actions.show(), Actions.fadeIn(0.4F)));
    }

    @Override
    public final void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.act(delta);
        this.stage.draw();
    }

    @Override
    public final void resize(int newWidth, int newHeight) {
        // Passing true recentres the camera, so the ScreenViewport keeps one world unit per pixel
        // at the new size.
        this.stage.getViewport().update(newWidth, newHeight, true);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void hide() {
        // Any running fade is dropped, alpha goes to zero and touchability is set to childrenOnly,
        // so the next show starts its fade from a transparent table.
        this.rootTable.clearActions();
        this.rootTable.addAction(new SequenceAction(Actions.fadeOut(0.0F), Actions.touchable(Touchable.childrenOnly)));
    }

    @Override
    public final void dispose() {
        this.stage.dispose();
    }
}

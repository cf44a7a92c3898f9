/*
 * Runs one round of the final-card guessing game: the player picks a card from a grid, then taps
 * the face-down final card to flip it and see whether the pick matches. The constructor lays out a
 * hidden main table: a select slot, a count box, a final-card slot, a header, a hint and a
 * scrollable card grid. show() fades that table in. selectCard stores the pick and arms the
 * final-card button, and revealFinalCard judges the pick with isCorrect, saves stars and progress,
 * and stacks a result overlay with continue, share and main-menu buttons. hide() disposes the
 * screen, so each round needs a new instance.
 */
package com.garridor.foshuffle.screens;

import com.analytics.events.ProgressionEvents;
import com.analytics.events.ProgressionStatus;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.ButtonPressListener;
import com.garridor.foshuffle.FoShuffleGame;
import com.garridor.foshuffle.ResultBanner;

import java.util.Arrays;

public final class GameScreen implements Screen {
    final FoShuffleGame game;
    final Stage stage;
    final Skin skin;
    private final Table mainTable;
    Table resultTable;
    final TextButton selectButton;
    final TextButton finalCardButton;
    private final Label countLabel;
    final Table cardGrid;
    /**
     * Name of the player's pick, in the "RANK OF SUIT" form built by buildCardGrid. It stays empty
     * until selectCard runs, and isCorrect and resetGame both read it.
     */
    String selectedCard = "";
    /**
     * Sized once from the screen height when the screen is built and not changed on resize. Field
     * initializers run in order, so this must come before buttonWidth. At a height of 1000 pixels
     * this is 200, and buttonWidth becomes about 142.9, a 1:1.4 card shape.
     */
    private float buttonHeight = Gdx.graphics.getHeight() * 0.2F;
    private float buttonWidth = this.buttonHeight / 1.4F;
    float fontScale = FoShuffleGame.scale;
    /**
     * Share of the main table's height given to the header logo row.
     */
    private float headerHeightFraction = 0.08F;
    /**
     * These three sounds are created by this screen and released in dispose, unlike the game's
     * switchSound.
     */
    final Sound slideSound;
    final Sound winSound;
    final Sound failSound;
    private final Table topPanel;

    public GameScreen(final FoShuffleGame game) {
        this.game = game;
        this.stage = new Stage(new ScreenViewport());
        this.skin = this.game.getSkin();
        // Each new round notifies the ad handler once, before any layout is built.
        this.game.adHandler.onGameStart();

        // Background
        Texture bkgrndTexture = this.game.assetManager.get("fancy/bg-normal.png", Texture.class);
        Image bg = new Image(bkgrndTexture);
        // Added first and sized to the screen, so every later actor draws over it.
        bg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        this.stage.addActor(bg);

        this.mainTable = new Table();
        // Kept invisible until show() fades it in.
        this.mainTable.setVisible(false);
        this.mainTable.setFillParent(true);
        // Leaves room under the top panel, which sits on the stage outside this table.
        this.mainTable.padTop(FoShuffleGame.getPanelHeight() * 1.05F);
        float bannerOffset = this.game.getBannerOffset();
        // The padding is a fraction of the table's own height. With an offset of 0.1 and a
        // 1000-pixel table, that is 100 pixels.
        this.mainTable.padBottom(Value.percentHeight(bannerOffset, this.mainTable));
        this.mainTable.defaults().space(Value.percentHeight(0.01F, this.mainTable));
        this.mainTable.row();

        int finalCount = this.game.getFinalCount();

        // Row one has three columns: select slot, count box and final-card slot. Every later row
        // spans all three with colspan(3).
        this.selectButton = new TextButton("First,\nSelect\na\ncard", this.skin);
        this.selectButton.getLabel().setFontScale(this.fontScale * 0.65F);
        this.mainTable
                .add(this.selectButton)
                .size(this.buttonWidth, this.buttonHeight)
                .expandX();

        Button counterBox = new Button(this.skin.get("greenPanel", Button.ButtonStyle.class));
        Label counter = new Label("Count:\n" + finalCount, this.skin);
        counter.setAlignment(Align.center);
        counter.setFontScale(this.fontScale * 0.6F);
        counterBox.add(counter);
        // size with one Value sets both sides, so the box is square at 20% of the table width.
        this.mainTable
                .add(counterBox)
                .size(Value.percentWidth(0.2F, this.mainTable));

        // No click listener is added here. Tapping this button does nothing until selectCard
        // attaches the reveal listener.
        this.finalCardButton = new TextButton("Final\nCard", this.skin);
        this.finalCardButton.getLabel().setFontScale(this.fontScale * 0.65F);

        TextureRegionDrawable backTexture = new TextureRegionDrawable(
                new TextureRegion(this.game.assetManager.get("fancy/cards/cardBackRed1.png", Texture.class))
        );
        TextButton.TextButtonStyle finalCardButtonStyle = this.skin.get(TextButton.TextButtonStyle.class);
        // The skin's default style is copied so that setting the card back does not change the
        // shared style. Both slots then start as card backs.
        TextButton.TextButtonStyle newStyle = new TextButton.TextButtonStyle(finalCardButtonStyle);
        newStyle.up = backTexture;

        this.finalCardButton.setStyle(newStyle);
        this.selectButton.setStyle(newStyle);

        this.mainTable
                .add(this.finalCardButton)
                .size(this.buttonWidth, this.buttonHeight)
                .expandX();

        this.mainTable.row();

        TextureRegionDrawable logoDrawable = new TextureRegionDrawable(
                new TextureRegion(this.game.assetManager.get("fancy/header-whats-the-final-card.png", Texture.class))
        );
        Image logo = new Image(logoDrawable);
        logo.setScaling(Scaling.fit);

        this.mainTable.add(logo)
                .width(Value.percentWidth(0.8F, this.mainTable))
                .height(Value.percentHeight(this.headerHeightFraction, this.mainTable))
                .colspan(3);

        this.mainTable.row();

        int totalCount = this.game.getTotalCount();
        // Non-suited mode gets an extra hint, because isCorrect only judges the rank there.
        String initialCountText = this.game.isSuited()
                ? "Hint #1: The count for the full deck is: " + totalCount
                : "Hint #1: In Non-Suited mode you only have to choose the rank of the final card.\nHint #2: the count for the full deck is " + totalCount;

        this.countLabel = new Label(initialCountText, this.skin);
        this.countLabel.setAlignment(Align.center);
        this.countLabel.setFontScale(this.fontScale * 0.5F);
        // Wrapping relies on the fixed cell width set below, 90% of the screen width.
        this.countLabel.setWrap(true);

        this.mainTable.add(this.countLabel).width(Gdx.graphics.getWidth() * 0.9F).colspan(3);
        this.mainTable.row();

        // Built only after mainTable is assigned, because the grid's spacing is a percentage of
        // mainTable's height.
        this.cardGrid = this.buildCardGrid();

        ScrollPane scrollPane = new ScrollPane(this.cardGrid, this.skin);
        // grow() gives the scroll pane all leftover height, so the grid scrolls when its 13 rows
        // do not fit.
        this.mainTable.add(scrollPane).width(Value.percentWidth(0.95F, this.mainTable)).grow().colspan(3);
        this.mainTable.row();

        this.stage.addActor(this.mainTable);

        this.slideSound = Gdx.audio.newSound(Gdx.files.internal("sounds/cardSlide6.wav"));
        this.winSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win-chimes.wav"));
        this.failSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bzzzt.wav"));
        // The top panel is added last, and render also pulls it to the front every frame.
        this.topPanel = this.game.newTopPanel(false, true, false, true);
        this.stage.addActor(this.topPanel);
    }

    /**
     * Shows the chosen card's face in the select slot and arms the final-card button. Calling it
     * again replaces the pick, and clearListeners drops the earlier reveal listener before a new
     * one is added, so only one is attached.
     */
    final void selectCard(String card) {
        this.selectedCard = card;
        String imagePath = FoShuffleGame.cardImagePath(card);
        TextureRegionDrawable cardTexture = new TextureRegionDrawable(
                new TextureRegion(this.game.assetManager.get(imagePath, Texture.class))
        );
        TextButton.TextButtonStyle baseStyle = this.skin.get(TextButton.TextButtonStyle.class);
        TextButton.TextButtonStyle newStyle = new TextButton.TextButtonStyle(baseStyle);
        newStyle.up = cardTexture;
        this.selectButton.setStyle(newStyle);
        this.selectButton.setText("");
        this.finalCardButton.setText("Then\nTap to\nreveal\nfinal card");
        this.finalCardButton.clearListeners();
        this.finalCardButton.addListener(new RevealFinalCardListener(this));
    }

    /**
     * Does nothing when the game has no final card. Otherwise it starts the flip, records a win or
     * a loss, builds the result overlay, fades out the grid and clears the spent chips.
     */
    final void revealFinalCard() {
        if (this.game.getFinalCard() != null) {
            String imagePath = FoShuffleGame.cardImagePath(this.game.getFinalCard());
            // The face swap runs as an action in the middle of the flip, while the button is
            // scaled to zero width.
            RunnableAction showCard = Actions.run(new ApplyButtonStyleRunnable(this, imagePath));
            // flip the final card: shrink, swap the face, grow back
            SequenceAction flip = new SequenceAction(
                    Actions.scaleTo(0.0F, 1.0F, 0.15F, Interpolation.sineIn),
                    showCard,
                    Actions.scaleTo(1.0F, 1.0F, 0.15F, Interpolation.sineOut)
            );
            // Scaling only affects a group's drawing when transform is on. The center origin makes
            // the button narrow toward its middle; the whole flip lasts 0.3 seconds.
            this.finalCardButton.setOrigin(Align.center);
            this.finalCardButton.setTransform(true);
            this.finalCardButton.addAction(flip);
            // Clears the prompt text at once, before the flip finishes.
            this.finalCardButton.setText("");
            if (this.isCorrect()) {
                FoShuffleGame.saveStars(3, this.game.getSelectedLevel(), this.game.isSuited());
                FoShuffleGame.saveBestCount(51, this.game.getSelectedLevel(), this.game.isSuited());
                FoShuffleGame.playSound(this.winSound);
                Preferences completionPrefs = this.game.getCompletionsPreferences();
                String completionKey = this.game.getSelectedLevel();
                // Counts completions per level key, starting from 0 when the key is absent. flush
                // writes the value to storage right away.
                completionPrefs.putInteger(completionKey, completionPrefs.getInteger(completionKey, 0) + 1);
                completionPrefs.flush();
                Preferences bestPrefs = this.game.getBestCompletionPreferences();
                String bestKey = this.game.getSelectedLevel();
                // Keeps the highest lives count for the level and flushes only when it rises. A
                // stored best of 2 with 3 lives writes 3; a best of 3 with 3 lives writes nothing.
                int best = bestPrefs.getInteger(bestKey, 0);
                if (this.game.getLives() > best) {
                    bestPrefs.putInteger(bestKey, this.game.getLives());
                    bestPrefs.flush();
                }
                // getChipsSpent is read here, before resetChipsSpent(0) at the end of this method
                // clears it.
                ProgressionEvents.addProgressionEvent(ProgressionStatus.Complete, this.game.getDeckType(), this.game.getSelectedLevel(), this.game.getChipsSpent());
            } else {
                FoShuffleGame.playSound(this.failSound);
                FoShuffleGame.saveStars(2, this.game.getSelectedLevel(), this.game.isSuited());
                FoShuffleGame.saveBestCount(51, this.game.getSelectedLevel(), this.game.isSuited());
                ProgressionEvents.addProgressionEvent(ProgressionStatus.Fail, this.game.getDeckType(), this.game.getSelectedLevel(), 51.0);
            }
            boolean correct = this.isCorrect();
            // The Stack layers, bottom to top, are: dimmed backdrop, spotlight (yellow on a win,
            // red on a loss), then the content table.
            Table overlay = new Table();
            overlay.setFillParent(true);
            overlay.padBottom(Value.percentHeight(this.game.getBannerOffset(), overlay));
            Stack stack = new Stack();
            TextureRegionDrawable dimDrawable = new TextureRegionDrawable(
                    new TextureRegion(this.game.assetManager.get("fancy/dimmedbg-90.png", Texture.class))
            );
            stack.add(new Image(dimDrawable));
            String spotlightPath = correct ? "fancy/spotlight-yellow-with-stars.png" : "fancy/spotlight-red.png";
            TextureRegionDrawable spotlightDrawable = new TextureRegionDrawable(
                    new TextureRegion(this.game.assetManager.get(spotlightPath, Texture.class))
            );
            stack.add(new Image(spotlightDrawable));
            Table content = new Table();
            content.setFillParent(true);
            content.padBottom(FoShuffleGame.getUnitSize() * 1.15F);
            String headerPath = correct ? "fancy/header-correct.png" : "fancy/header-incorrect.png";
            TextureRegionDrawable headerDrawable = new TextureRegionDrawable(
                    new TextureRegion(this.game.assetManager.get(headerPath, Texture.class))
            );
            Image header;
            if (correct) {
                // A correct answer uses a ResultBanner in place of the header image.
                header = new ResultBanner(this.game, true);
            } else {
                header = new Image(headerDrawable);
            }
            header.setScaling(Scaling.fit);
            content.add(header).width(Value.percentWidth(0.8F, content)).height(Value.percentHeight(0.2F, content))
                    .expandY().align(Align.bottom).bottom();
            content.row();
            String message = !correct ? "Oops!\nYou are almost there!" : "Nice job!\nYou are a true card shark!";
            Label messageLabel = new Label(message, this.skin);
            messageLabel.setAlignment(Align.center);
            messageLabel.setFontScale(this.fontScale * 0.7F);
            content.add(messageLabel).growX();
            content.row();
            Table stars = new Table();
            // Three star slots, where the first starCount are yellow. A win shows 3 yellow stars;
            // a loss shows 2 yellow and 1 grey, matching the saveStars values above.
            int starCount = !correct ? 2 : 3;
            for (int s = 0; s < 3; ++s) {
                String starStyle = "star-grey";
                if (s < starCount) {
                    starStyle = "star-yellow";
                }
                Button star = new Button(this.skin.get(starStyle, Button.ButtonStyle.class));
                // The middle star gets extra top padding, which sets it apart vertically from the
                // two outer stars.
                if (s == 1) {
                    stars.add(star).size(Value.percentHeight(0.8F, stars))
                            .padTop(Value.percentHeight(0.2F, stars));
                } else {
                    stars.add(star).size(Value.percentHeight(0.8F, stars));
                }
            }
            content.add(stars).width(Value.percentWidth(0.7F, content)).height(Value.percentHeight(0.18F, content))
                    .space(Value.percentHeight(0.05F, content));
            content.row();
            // The continue button's look depends on the result; a wrong answer uses the
            // "continueForChip" style.
            String continueStyle = correct ? "continue" : "continueForChip";
            Button continueButton = new Button(this.skin.get(continueStyle, Button.ButtonStyle.class));
            continueButton.addListener(new ButtonPressListener());
            continueButton.addListener(new ResetClickListener(this));
            Button shareButton = new Button(this.skin.get("share", Button.ButtonStyle.class));
            shareButton.addListener(new ButtonPressListener());
            shareButton.addListener(new ShareClickListener(this));
            // Button widths and heights are fractions of the overlay, while the spacing is a
            // fraction of the content table.
            content.add(continueButton).width(Value.percentWidth(0.6F, overlay)).height(Value.percentHeight(0.15F, overlay))
                    .space(Value.percentHeight(0.05F, content));
            content.row();
            // The share button is placed only on a win.
            if (correct) {
                content.add(shareButton).width(Value.percentWidth(0.6F, overlay)).height(Value.percentHeight(0.15F, overlay))
                        .space(Value.percentHeight(0.05F, content));
                content.row();
            }
            Button mainMenuButton = new Button(this.skin.get("mainMenu", Button.ButtonStyle.class));
            mainMenuButton.addListener(new ButtonPressListener());
            mainMenuButton.addListener(new StartFirstLevelListener(this));
            content.add(mainMenuButton).width(Value.percentWidth(0.4F, overlay)).height(Value.percentHeight(0.1F, overlay));
            stack.add(content);
            overlay.add(stack).grow();
            this.resultTable = overlay;
            // fadeOut(0) sets alpha to 0 first, so the fade-in starts from invisible.
            this.resultTable.addAction(new SequenceAction(Actions.fadeOut(0.0F), Actions.fadeIn(0.4F)));
            this.stage.addActor(this.resultTable);
            // After the fade, hide() makes the grid invisible, so its card buttons stop taking
            // touches.
            this.cardGrid.addAction(new SequenceAction(Actions.fadeOut(0.4F), Actions.hide()));
            this.game.resetChipsSpent(0);
        }
    }

    /**
     * Builds one button per allowed card, in 13 rank rows and one column per suit. Suited mode
     * lists all 4 suits (52 buttons); non-suited mode lists only the final card's suit (13
     * buttons). In non-suited mode getFinalCard must be non-null, and its third space-separated
     * token must be an entry of FoShuffleGame.suits.
     */
    private Table buildCardGrid() {
        Table grid = new Table();
        grid.defaults().space(Value.percentHeight(0.02F, this.mainTable));
        grid.row();

        int startSuit;
        int endSuit;
        if (!this.game.isSuited()) {
            String[] finalCardParts = this.game.getFinalCard().split(" ");
            // A name "X OF Y" splits into ["X", "OF", "Y"], so index 2 holds the suit.
            startSuit = Arrays.asList(FoShuffleGame.suits).indexOf(finalCardParts[2]);
            endSuit = startSuit + 1;
        } else {
            startSuit = 0;
            endSuit = 4;
        }

        for (int r = 0; r < 13; ++r) {
            for (int s = startSuit; s < endSuit; ++s) {
                TextButton cardButton = new TextButton("", this.skin);
                // Names use the same "RANK OF SUIT" form that the suit lookup above and isCorrect
                // split apart.
                String cardName = FoShuffleGame.ranks[r] + " OF " + FoShuffleGame.suits[s];
                String imagePath = FoShuffleGame.cardImagePath(cardName);
                TextureRegionDrawable cardTexture = new TextureRegionDrawable(
                        new TextureRegion(this.game.assetManager.get(imagePath, Texture.class))
                );
                TextButton.TextButtonStyle baseStyle = this.skin.get(TextButton.TextButtonStyle.class);
                TextButton.TextButtonStyle newStyle = new TextButton.TextButtonStyle(baseStyle);
                newStyle.up = cardTexture;

                cardButton.setStyle(newStyle);
                cardButton.addListener(new ButtonPressListener());
                cardButton.addListener(new SelectOptionListener(this, cardName));

                // Each grid cell is half a slot button: about 71.4 by 100 pixels at a screen
                // height of 1000.
                grid.add(cardButton).size(this.buttonWidth / 2.0F, this.buttonHeight / 2.0F);
            }

            grid.row();
        }

        return grid;
    }

    /**
     * Suited mode compares whole names. Non-suited mode compares only the text before the first
     * space, the rank, so "X OF Y" matches "X OF Z" only in non-suited mode. getFinalCard must be
     * non-null here.
     */
    final boolean isCorrect() {
        return this.game.isSuited()
                ? this.game.getFinalCard().equals(this.selectedCard)
                : this.game.getFinalCard().split(" ")[0].equals(this.selectedCard.split(" ")[0]);
    }

    // The result's continue button: a wrong reveal costs a chip, then a new deal is chosen
    static void resetGame(GameScreen screen) {
        if (!screen.isCorrect()) {
            screen.game.spendChip();
        }
        screen.game.showDifficultySelectScreen();
    }

    /**
     * Takes input for this stage. The table starts hidden, so fadeOut(0) drops its alpha to 0
     * before show() makes it visible, and it then fades in over 0.4 seconds.
     */
    public final void show() {
        Gdx.input.setInputProcessor(this.stage);
        this.mainTable.addAction(new SequenceAction(
                Actions.fadeOut(0.0F),
                Actions.show(),
                Actions.fadeIn(0.4F)
        ));
    }

    public final void render(float delta) {
        Gdx.gl.glClearColor(0.0F, 0.0F, 1.0F, 1.0F);
        Gdx.gl.glClear(Gdx.gl.GL_COLOR_BUFFER_BIT);

        this.stage.act(delta);
        // Pulled to the front every frame so that actors added later, such as resultTable, never
        // cover the top panel.
        if (this.topPanel != null) {
            this.topPanel.toFront();
        }

        this.stage.draw();
    }

    public final void resize(int width, int height) {
        // Passing true recenters the camera, keeping the stage origin at the lower-left corner
        // after a resize.
        this.stage.getViewport().update(width, height, true);
    }

    public final void pause() {
    }

    public final void resume() {
    }

    public final void hide() {
        // Stops any running fade, leaves the table transparent and lets only its children take
        // touches.
        this.mainTable.clearActions();
        this.mainTable.addAction(new SequenceAction(
                Actions.fadeOut(0.0F),
                Actions.touchable(Touchable.childrenOnly)
        ));
        this.dispose(); // each final selection builds a new screen: this one is not shown again
    }

    /**
     * Releases the stage and the three sounds this screen created; none of them may be used
     * afterwards.
     */
    public final void dispose() {
        this.stage.dispose();
        this.slideSound.dispose();
        this.winSound.dispose();
        this.failSound.dispose();
    }
}

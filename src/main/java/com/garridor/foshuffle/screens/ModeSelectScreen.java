/*
 * Mode selection screen: builds a stage with a background, a content table and the game's top
 * panel, and fills the table with a non-suited panel and a suited panel. The panels are rebuilt on
 * every show, so the suited panel's locked or unlocked state follows the completion counts that
 * hasNonSuitedCompletion reads from preferences. Buttons hand clicks to listener classes that call
 * back into switchToScreen or the game's values help screen. switchToScreen fades the content out
 * before ScreenSwitchRunnable moves on to difficulty selection. show fades the table in, and hide
 * resets its alpha and touchability so the screen can be shown again.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.ButtonPressListener;
import com.garridor.foshuffle.FoShuffleGame;

public final class ModeSelectScreen implements Screen
{
    private final Stage stage;
    /**
     * Card button size is fixed at construction from the screen height. On a 1920-pixel screen
     * this gives 144 pixels, and the width on the next line is 144 / 1.4, about 102.9.
     */
    private float buttonHeight = Gdx.graphics.getHeight() * 0.075f;
    private float buttonWidth = buttonHeight / 1.4f;
    /**
     * Fractions of the content table's size used for each mode panel and for the header image.
     */
    private float panelHeightRatio = 0.35f;
    private float headerHeightRatio = 0.08f;
    private float panelWidthRatio = 0.9f;
    /**
     * Captured from the game's static scale when the screen is built; the instruction labels use
     * half of it.
     */
    private float baseFontScale = FoShuffleGame.scale;
    private Skin skin;
    FoShuffleGame game;
    /**
     * Holds everything below the top panel; show rebuilds it and switchToScreen animates it.
     */
    Table contentTable;

    public ModeSelectScreen(FoShuffleGame game)
    {
        this.game = game;
        // A ScreenViewport maps one world unit to one pixel, so the pixel-based sizes used below
        // match the screen.
        this.stage = new Stage(new ScreenViewport());
        skin = this.game.getSkin();
        Image backgroundImage =
                new Image(this.game.assetManager.get("fancy/bg-normal.png", Texture.class));
        // Sized once to the screen at construction; resize only updates the viewport and does not
        // resize this image.
        backgroundImage.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage.addActor(backgroundImage);
        contentTable = new Table();
        // Starts hidden; the fade sequence in show sets its alpha to zero before making it
        // visible, so it never flashes at full opacity.
        contentTable.setVisible(false);
        contentTable.setFillParent(true);
        contentTable.setTransform(true);
        contentTable.top();
        // Top padding is 5% more than the top panel's height, so the content starts just below
        // that panel. Bottom padding reserves the banner offset as a fraction of the table's own
        // height.
        contentTable.padTop(FoShuffleGame.getPanelHeight() * 1.05f);
        contentTable.padBottom(Value.percentHeight(this.game.getBannerOffset(), contentTable));
        stage.addActor(contentTable);

        //
        // add game panel
        //
        stage.addActor(FoShuffleGame.getInstance().newTopPanel(false, true, false, false));
    }

    /**
     * Sums the NON_SUITED_COMPLETIONS counts stored under levelNames entries 1 through 5, with a
     * missing key counting as zero, and returns true only when the sum is above zero. For counts
     * 0, 0, 2, 0, 0 the sum is 2 and the result is true; with no keys saved the result is false.
     * levelNames needs at least six entries or the loop throws.
     */
    private static boolean hasNonSuitedCompletion()
    {
        boolean hasCompletion = true;
        Preferences nonSuitedCompletions = Gdx.app.getPreferences("NON_SUITED_COMPLETIONS");
        int sum = 0;

        // index 0 is skipped
        for (int i = 1; i < 6; i++)
        {
            sum += nonSuitedCompletions.getInteger(FoShuffleGame.levelNames[i], 0);
        }
        if (sum <= 0)
            hasCompletion = false;

        return hasCompletion;
    }

    @Override
    public final void show()
    {
        Gdx.input.setInputProcessor(stage);
        // Clearing first lets show run any number of times without stacking duplicate rows, and
        // lets a newly saved completion unlock the suited panel.
        contentTable.clearChildren();

        //
        // MODE SELECTION HEADER
        //
        TextureRegionDrawable headerDrawable = new TextureRegionDrawable(
                new TextureRegion(game.assetManager.get("fancy/header-type-select.png", Texture.class)));
        Image headerImage = new Image(headerDrawable);
        headerImage.setScaling(Scaling.fit);
        // The header image is fitted inside 80% of the table's width and 8% of its height.
        contentTable.add(headerImage).width(Value.percentWidth(0.8f, contentTable))
                .height(Value.percentHeight(headerHeightRatio, contentTable));
        contentTable.row();

        //
        // NON-SUITED MODE PANEL
        //
        Button nonSuitedPanel = new Button(skin.get("beigePanel", ButtonStyle.class));
        nonSuitedPanel.setTransform(true);
        // Padding is a fraction of the panel's own size: 8% of its height on top, none below, and
        // 11% of its width on each side.
        nonSuitedPanel.padTop(Value.percentHeight(0.08f, nonSuitedPanel));
        nonSuitedPanel.padBottom(Value.percentHeight(0, nonSuitedPanel));
        nonSuitedPanel.padLeft(Value.percentWidth(0.11f, nonSuitedPanel));
        nonSuitedPanel.padRight(Value.percentWidth(0.11f, nonSuitedPanel));

        TextureRegionDrawable nonSuitedHeaderDrawable = new TextureRegionDrawable(
                new TextureRegion(game.assetManager.get("fancy/header-non-suited.png", Texture.class)));
        Image nonSuitedHeader = new Image(nonSuitedHeaderDrawable);
        nonSuitedHeader.setScaling(Scaling.fit);
        // colspan 7 matches the card row below, where four cards plus three separator images make
        // seven cells.
        nonSuitedPanel.add(nonSuitedHeader).width(Value.percentWidth(0.7f, nonSuitedPanel))
                .height(Value.percentHeight(0.15f, nonSuitedPanel)).colspan(7);
        nonSuitedPanel.row();

        Label nonSuitedInstruction =
                new Label("Cards of equal ranks have equal values, the suit does not matter", skin);
        nonSuitedInstruction.setWrap(true);
        nonSuitedInstruction.setFontScale(baseFontScale * 0.5f);
        nonSuitedInstruction.setAlignment(Align.center);
        nonSuitedPanel.add(nonSuitedInstruction).align(Align.center).grow().colspan(7);
        nonSuitedPanel.row();

        // Adds the four aces in aceNames order, with an equals image after every card except the
        // last, giving three separators.
        for (int i = 0; i < 4; i++)
        {
            TextButton cardButton = new TextButton("", skin);
            String cardPath = FoShuffleGame.cardImagePath(FoShuffleGame.aceNames[i]);
            TextureRegionDrawable cardDrawable =
                    new TextureRegionDrawable(new TextureRegion(game.assetManager.get(cardPath, Texture.class)));
            TextButtonStyle originalStyle = skin.get(TextButton.TextButtonStyle.class);
            // The skin's default style is copied before its up drawable is replaced, so other
            // buttons that share that style keep their look.
            TextButtonStyle cardButtonStyle = new TextButtonStyle(originalStyle);
            cardButtonStyle.up = cardDrawable;
            cardButton.setStyle(cardButtonStyle);
            nonSuitedPanel.add(cardButton).size(buttonWidth, buttonHeight);
            if (i != 3)
            {
                TextureRegionDrawable equalsDrawable = new TextureRegionDrawable(
                        new TextureRegion(game.assetManager.get("fancy/header-equals.png", Texture.class)));
                // size with a single Value sets both width and height, so each separator is a
                // square 5% of the panel's width.
                nonSuitedPanel.add(new Image(equalsDrawable)).size(Value.percentWidth(0.05f, nonSuitedPanel));
            }
        }
        nonSuitedPanel.row();
        Table btnContainer = new Table();

        Button nonSuitedSelectButton = new Button(skin.get("values", Button.ButtonStyle.class));
        nonSuitedSelectButton.addListener(new ButtonPressListener());
        // Each button gets the shared ButtonPressListener plus a listener that acts on this
        // screen.
        nonSuitedSelectButton.addListener(new NonSuitedSelectListener(this));
        // The two buttons each take 45% of the container's width and its full height, one held
        // left and one held right.
        btnContainer.add(nonSuitedSelectButton).width(Value.percentWidth(0.45f, btnContainer))
                .height(Value.percentHeight(1, btnContainer)).expandX().align(Align.left);

        Button nonSuitedPlayButton = new Button(skin.get("playLg", Button.ButtonStyle.class));
        nonSuitedPlayButton.addListener(new ButtonPressListener());
        nonSuitedPlayButton.addListener(new NonSuitedPlayListener(this));
        btnContainer.add(nonSuitedPlayButton).width(Value.percentWidth(0.45f, btnContainer))
                .height(Value.percentHeight(1, btnContainer)).expandX().align(Align.right);

        // The button row spans all seven columns, stretches horizontally, and takes 20% of the
        // panel's height after a gap of 5%.
        nonSuitedPanel.add(btnContainer).colspan(7).growX().height(Value.percentHeight(0.2f, nonSuitedPanel))
                .padTop(Value.percentHeight(0.05f, nonSuitedPanel));
        // Each mode panel is 90% of the content table's width and 35% of its height.
        contentTable.add(nonSuitedPanel).width(Value.percentWidth(panelWidthRatio, contentTable))
                .height(Value.percentHeight(panelHeightRatio, contentTable));
        contentTable.row();

        //
        // SUITED MODE PANEL
        //
        Button suitedPanel = new Button(skin.get("beigePanel", ButtonStyle.class));

        String headerString = "fancy/header-suited.png";
        String instructionString = "Cards of equal ranks have different values, depending on the suit";
        // With no non-suited completion, the suited panel gets the grey header and an unlock hint
        // and is disabled.
        if (!hasNonSuitedCompletion())
        {
            headerString = "fancy/header-suited-grey.png";
            instructionString = "Complete non-suited mode on any non-practice difficulty to unlock";
            suitedPanel.setDisabled(true);
        }

        suitedPanel.setTransform(true);
        suitedPanel.padTop(Value.percentHeight(0.08f, suitedPanel));
        suitedPanel.padBottom(Value.percentHeight(0, suitedPanel));
        suitedPanel.padLeft(Value.percentWidth(0.11f, suitedPanel));
        suitedPanel.padRight(Value.percentWidth(0.11f, suitedPanel));

        TextureRegionDrawable suitedHeaderDrawable =
                new TextureRegionDrawable(new TextureRegion(game.assetManager.get(headerString, Texture.class)));
        Image suitedHeader = new Image(suitedHeaderDrawable);
        suitedHeader.setScaling(Scaling.fit);
        suitedPanel.add(suitedHeader).width(Value.percentWidth(0.7f, suitedPanel))
                .height(Value.percentHeight(0.15f, suitedPanel)).colspan(7);
        suitedPanel.row();

        Label suitedInstruction = new Label(instructionString, skin);
        suitedInstruction.setWrap(true);
        suitedInstruction.setFontScale(baseFontScale * 0.5f);
        suitedInstruction.setAlignment(Align.center);
        suitedPanel.add(suitedInstruction).align(Align.center).grow().colspan(7);
        suitedPanel.row();

        // The card row is built only when the panel is unlocked, so a locked panel has just its
        // header, its text and the button row. Each of the four checks in this method rereads the
        // preferences.
        if (hasNonSuitedCompletion())
        {
            for (int i = 0; i < 4; i++)
            {
                TextButton cardButton = new TextButton("", skin);
                String cardPath = FoShuffleGame.cardImagePath(FoShuffleGame.aceNames[i]);
                TextureRegionDrawable cardDrawable =
                        new TextureRegionDrawable(new TextureRegion(game.assetManager.get(cardPath, Texture.class)));
                TextButtonStyle originalStyle = skin.get(TextButton.TextButtonStyle.class);
                TextButtonStyle cardButtonStyle = new TextButtonStyle(originalStyle);
                cardButtonStyle.up = cardDrawable;
                cardButton.setStyle(cardButtonStyle);
                suitedPanel.add(cardButton).size(buttonWidth, buttonHeight);
                if (i != 3)
                {
                    // The suited row uses a no-equals image as the separator instead of the equals
                    // image.
                    TextureRegionDrawable noEqualsDrawable = new TextureRegionDrawable(
                            new TextureRegion(game.assetManager.get("fancy/header-no-equals.png", Texture.class)));
                    suitedPanel.add(new Image(noEqualsDrawable))
                            .size(Value.percentWidth(0.05f, suitedPanel));
                }
            }

            suitedPanel.row();
        }

        Table sBtnContainer = new Table();

        // The select button is always created and given its listeners, but it is placed in the row
        // only when the panel is unlocked.
        Button suitedSelectButton = new Button(skin.get("values", Button.ButtonStyle.class));
        suitedSelectButton.addListener(new ButtonPressListener());
        suitedSelectButton.addListener(new SuitedSelectListener(this));
        if (hasNonSuitedCompletion())
        {
            sBtnContainer.add(suitedSelectButton).width(Value.percentWidth(0.45f, sBtnContainer))
                    .height(Value.percentHeight(1, sBtnContainer)).expandX().align(Align.left);
        }
        Button suitedPlayButton = new Button(skin.get("playLg", Button.ButtonStyle.class));
        suitedPlayButton.addListener(new ButtonPressListener());
        suitedPlayButton.addListener(new SuitedPlayListener(this));
        // When locked, clearListeners removes every listener on the play button, including the two
        // just added, so a tap does nothing. The button is also disabled and centred because it
        // sits alone in the row.
        int align = Align.right;
        if (!hasNonSuitedCompletion())
        {
            suitedPlayButton.clearListeners();
            suitedPlayButton.setDisabled(true);
            align = Align.center;
        }
        sBtnContainer.add(suitedPlayButton).width(Value.percentWidth(0.45f, sBtnContainer))
                .height(Value.percentHeight(1, sBtnContainer)).expandX().align(align);

        suitedPanel.add(sBtnContainer).colspan(7).growX().height(Value.percentHeight(0.2f, suitedPanel))
                .padTop(Value.percentHeight(0.05f, suitedPanel));

        // spaceTop leaves a gap of 1% of the table's height between the two panels.
        contentTable.add(suitedPanel).width(Value.percentWidth(panelWidthRatio, contentTable))
                .height(Value.percentHeight(panelHeightRatio, contentTable))
                .spaceTop(Value.percentHeight(0.01f, contentTable));
        contentTable.row();

        // Sets alpha to zero, makes the table visible, then fades it in over 0.4 seconds. This
        // also undoes the transparent state that hide leaves behind.
        contentTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.show(), Actions.fadeIn(0.4f)));
    }

    @Override
    public final void render(float delta)
    {
        // Clears to solid blue before the stage draws its background and panels.
        Gdx.gl.glClearColor(0, 0, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public final void resize(final int width, final int height)
    {
        // true recentres the camera, so the stage's origin stays at the bottom-left corner of the
        // new size.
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
        // Drops any pending action, such as an unfinished fade, and leaves the table transparent.
        // Resetting touchable to childrenOnly undoes the disabled state that switchToScreen left,
        // so the buttons respond the next time the screen is shown.
        contentTable.clearActions();
        contentTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.touchable(Touchable.childrenOnly)));
    }

    @Override
    public final void dispose()
    {
        stage.dispose();
    }

    /**
     * Shared by both play listeners. It stores the chosen deck type on the game and plays the
     * switch sound. It then blocks touches on the table, fades the table out over 0.4 seconds, and
     * runs ScreenSwitchRunnable only after that. Blocking touches first stops a second tap during
     * the fade from starting another switch.
     */
    static void switchToScreen(ModeSelectScreen screen, String deckType)
    {
        screen.game.setDeckType(deckType);
        FoShuffleGame.playSound(screen.game.switchSound);
        screen.contentTable.addAction(new SequenceAction(Actions.touchable(Touchable.disabled), Actions.fadeOut(0.4f),
                Actions.run(new ScreenSwitchRunnable(screen))));
    }
}

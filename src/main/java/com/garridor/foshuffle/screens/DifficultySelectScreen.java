/*
 * Shows six difficulty levels as a scrolling list of panels. Unlocked panels carry stars, a best
 * count or completion total, and click handling; locked panels show a grey header and the unlock
 * requirement. The constructor builds the stage with a background, a hidden root table and the top
 * panel. show rebuilds the panel list from the stored preferences on each call and fades the root
 * table in. Clicking an unlocked panel or its play button fades the table out and starts the level
 * through StartGameRunnable2, and hide resets opacity and touchability for the next showing.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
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

import java.util.ArrayList;

public final class DifficultySelectScreen implements Screen {
    private float buttonHeight;
    private float fontScale;
    FoShuffleGame game;
    /**
     * Cards counted per step for each level index, in the same order as countDescriptions;
     * StartGameRunnable2 reads it to size the game.
     */
    Integer[] cardCounts;
    /**
     * Holds the header and the scroll pane. It is package-visible so the click listeners can run
     * their fade-out on it.
     */
    Table rootTable;
    /**
     * Best count needed on the previous level to unlock level n, read at index n-1, so level 0 has
     * no entry.
     */
    private int[] bestCountThresholds;
    private Stage stage;
    private Skin skin;
    private String[] countDescriptions;
    private Table contentTable;
    private ScrollPane scrollPane;
    private ArrayList<Button> levelButtons;
    private ArrayList<Label> statusLabels;
    private float heightFraction;
    private float widthFraction;

    public DifficultySelectScreen(FoShuffleGame game) {
        buttonHeight = Gdx.graphics.getHeight() * 0.075F;
        fontScale = FoShuffleGame.scale;
        countDescriptions = new String[]{"Count 1 card at a time", "Count 3 cards at a time", "Count 5 cards at a time", "Count 10 cards at a time", "Count 25 cards at a time", "Count 51 cards at a time"};
        cardCounts = new Integer[]{1, 3, 5, 10, 25, 51};
        bestCountThresholds = new int[]{0, 12, 15, 20, 25};
        widthFraction = 0.7F;
        heightFraction = 0.1F;
        this.game = game;
        stage = new Stage(new ScreenViewport());
        skin = this.game.getSkin();
        Image bgImg = new Image(this.game.assetManager.get("fancy/bg-normal.png", Texture.class));
        bgImg.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage.addActor(bgImg);
        this.rootTable = new Table();
        // Kept hidden until show runs its fade-in, so the table never appears at full opacity
        // before the fade starts.
        this.rootTable.setVisible(false);
        this.rootTable.setFillParent(true);
        this.rootTable.setTransform(true);
        // Top padding clears the top panel with 15 percent to spare. Bottom padding reserves the
        // banner offset as a fraction of the table's own height.
        this.rootTable.padTop(FoShuffleGame.getPanelHeight() * 1.15F);
        this.rootTable.padBottom(Value.percentHeight(this.game.getBannerOffset(), this.rootTable));
        stage.addActor(this.rootTable);
        stage.addActor(this.game.newTopPanel(false, false, true, false));
    }

    /**
     * Level 0 is always open. Level n is open when the stored best count for levelNames[n-1], read
     * from the suited or non-suited preferences, reaches bestCountThresholds[n-1]. For example,
     * level 2 needs at least 12 on levelNames[1], and level 1's threshold of 0 is met by the
     * default of 0 when nothing is stored.
     */
    private boolean isUnlocked(int n) {
        if (n != 0) {
            boolean suited;

            suited = this.game.isSuited();
            Preferences bestCounts = suited ? Gdx.app.getPreferences("SUITED_BEST_COUNTS") : Gdx.app.getPreferences("NON_SUITED_BEST_COUNTS");
            int bestCount = bestCounts.getInteger(FoShuffleGame.levelNames[n - 1], 0);

            return bestCount >= this.bestCountThresholds[n - 1];
        }

        return true;
    }

    @Override
    public final void show() {
        Gdx.input.setInputProcessor(stage);
        // Clearing first lets show run again after hide without stacking a second header and
        // scroll pane.
        this.rootTable.clearChildren();
        Drawable imgDrawable = this.game.getSkin().getDrawable("header-difficulty-select");
        Image img = new Image(imgDrawable);
        img.setScaling(Scaling.fit);
        rootTable.add(img).width(Value.percentWidth(this.widthFraction, this.rootTable)).height(Value.percentHeight(this.heightFraction, this.rootTable));
        this.rootTable.row();
        Table contentTable = new Table();
        statusLabels = new ArrayList<>();
        levelButtons = new ArrayList<>();
        // Six panels, matching the length of countDescriptions and cardCounts; levelNames must
        // hold at least six names.
        for (int i = 0; i < 6; ++i) {
            Button levelButton = new Button(this.skin.get("beigePanel", Button.ButtonStyle.class));
            levelButton.setTransform(true);
            levelButton.padTop(Value.percentHeight(0.08F, levelButton));
            levelButton.padBottom(Value.percentHeight(0.0F, levelButton));
            levelButton.padLeft(Value.percentWidth(0.11F, levelButton));
            levelButton.padRight(Value.percentWidth(0.11F, levelButton));
            String lowercaseLevelName = FoShuffleGame.levelNames[i].toLowerCase();
            String headerDrawableLevelName = String.format("header-%s", lowercaseLevelName);
            if (!this.isUnlocked(i)) {
                headerDrawableLevelName = String.format("header-%s-grey", lowercaseLevelName);
            }

            Drawable levelNameDrawable = this.game.getSkin().getDrawable(headerDrawableLevelName);
            Image levelNameImage = new Image(levelNameDrawable);
            levelNameImage.setScaling(Scaling.fit);
            levelButton.add(levelNameImage).width(Value.percentWidth(0.7F, levelButton)).height(Value.percentHeight(0.23F, levelButton)).colspan(3);
            levelButton.row();
            levelButton.defaults().colspan(3);
            Label modeDescription = new Label(this.countDescriptions[i], this.skin);
            modeDescription.setFontScale(this.fontScale * 0.5F);
            modeDescription.setAlignment(Align.center);
            levelButton.add(modeDescription).grow();
            levelButton.row();
            Table starTable = new Table();
            int stars = FoShuffleGame.getStars(i, game.isSuited());
            for (int j = 0; j < 3; ++j) {
                String styleName = "star-grey";
                // Stars below the earned count are yellow, so 2 stars gives yellow, yellow, grey.
                if (j < stars)
                    styleName = "star-yellow";

                Button starButton = new Button(this.skin.get(styleName, Button.ButtonStyle.class));
                // The middle star gets extra top padding of 20 percent of the star table's height,
                // setting it apart vertically from the other two.
                if (j == 1) {
                    starTable.add(starButton).size(Value.percentHeight(0.8F, starTable)).padTop(Value.percentHeight(0.2F, starTable));
                } else {
                    starTable.add(starButton).size(Value.percentHeight(0.8F, starTable));
                }
            }

            // Stars, the status line and the panel listeners are added only for unlocked levels,
            // so a locked panel shows just its header, description and play button.
            if (this.isUnlocked(i)) {
                levelButton.add(starTable).width(Value.percentWidth(0.7F, levelButton)).height(Value.percentHeight(0.25F, levelButton));
                levelButton.row();
                String statusString;
                // Once all three stars are earned the status shows completions; otherwise it shows
                // the best count so far.
                if (stars >= 3) {
                    statusString = String.format("Completions: %s", FoShuffleGame.getCompletions(i, game.isSuited()));
                } else {
                    statusString = String.format("Best Count: %s cards", FoShuffleGame.getBestCounts(i, game.isSuited()));
                }
                Label statusLabel = new Label(statusString, this.skin);
                statusLabels.add(statusLabel);
                statusLabel.setAlignment(Align.center);
                statusLabel.setFontScale(this.fontScale * 0.5F);
                levelButton.add(statusLabel).grow();
                levelButton.row().space(5.0F);
                levelButton.addListener(new ButtonPressListener());

                levelButton.addListener(new DifficultyClickListener(this, i));
            }


            Button playButton = new Button(this.skin.get("playLg", Button.ButtonStyle.class));
            playButton.addListener(new ButtonPressListener());
            playButton.addListener(new PlayClickListener2(this, i));
            levelButton.add(playButton).width(Value.percentWidth(0.4F, levelButton)).height(Value.percentHeight(0.08F, this.rootTable));

            levelButton.row();
            stage.draw();
            // For locked levels, the play button loses its listeners and becomes untouchable, and
            // the description is replaced by the unlock requirement. Here i is at least 1 because
            // level 0 is always unlocked, so the i-1 lookups stay in range. For example, i=2 reads
            // "Count 12 cards on levelNames[1] to unlock".
            if (!this.isUnlocked(i)) {
                playButton.clearListeners();
                playButton.setDisabled(true);
                playButton.setTouchable(Touchable.disabled);

                modeDescription.setText(String.format("Count %s cards\non %s to unlock", this.bestCountThresholds[i - 1], FoShuffleGame.levelNames[i - 1]));
                levelButton.setDisabled(true);
                levelButton.clearListeners();
            }

            // Each panel spans the full content width and 35 percent of the root table's height;
            // panels beyond the visible area are reached by scrolling.
            contentTable.add(levelButton).width(Value.percentWidth(1.0F, contentTable)).height(Value.percentHeight(0.35F, this.rootTable)).spaceTop(Value.percentHeight(0.01F, this.rootTable));
            contentTable.row();
            levelButtons.add(levelButton);
        }

        this.contentTable = contentTable;
        scrollPane = new ScrollPane(this.contentTable, this.skin);
        scrollPane.setFadeScrollBars(false);
        this.rootTable.add(scrollPane).growY().width(Value.percentWidth(0.95F, this.rootTable));
        this.rootTable.row();
        // Alpha is set to zero instantly, the table is made visible, then it fades in over 0.4
        // seconds, which covers both the first showing and returns after hide.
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
        // Pending actions are cleared, so an unfinished fade-out cannot fire StartGameRunnable2
        // after the screen is hidden. Alpha drops to zero and touchability returns to
        // childrenOnly, undoing the disable set by the click listeners before show fades the table
        // back in.
        this.rootTable.clearActions();
        this.rootTable.addAction(new SequenceAction(Actions.fadeOut(0.0F), Actions.touchable(Touchable.childrenOnly)));
    }

    @Override
    public final void dispose() {
        this.stage.dispose();
    }
}

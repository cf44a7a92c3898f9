/*
 * Builds the heads-up bar that fills the screen and pins one background strip to the top. Each
 * optional settings, home and back button is added in that order. Each gets the shared press
 * animation and a click listener that switches screens through the game. After them come the
 * star-total display and a chip counter. act refreshes the star total every frame; the chip count
 * is read only once, at construction.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public final class TopPanel extends Table
{
    private final FoShuffleGame game;
    private final Label scoreLabel;

    public TopPanel(FoShuffleGame game, boolean showSettings, boolean showHome, boolean showBack, boolean isTutorial)
    {
        this.game = game;

        setFillParent(true);
        // The full-screen table takes no touches itself, so touches outside its children reach
        // actors underneath.
        setTouchable(Touchable.childrenOnly);

        AssetManager manager = game.assetManager;
        Skin skin = game.getSkin();
        TextureRegionDrawable background = new TextureRegionDrawable(new TextureRegion(manager.get("fancy/top-panel-bg.png", Texture.class)));

        Table panel = new Table();
        // Padding is a fraction of the strip's own height, with extra room at the bottom.
        panel.pad(Value.percentHeight(0.15f ,panel));
        panel.padBottom(Value.percentHeight(0.3f ,panel));
        panel.setBackground(background);

        // The strip is 10% of the screen tall and spans its full width; top() keeps it at the
        // upper edge.
        add(panel).height(Value.percentHeight(0.1f, this)).width(Value.percentWidth(1f, this));
        top();
        row();

        // One shared size of 55% of the strip's height is used for the buttons, the star icon and
        // the chip counter.
        Value size = Value.percentHeight(0.55f, panel);

        //Buttons
        if(showSettings)
        {
            Button button = new Button(skin.get("settings", Button.ButtonStyle.class));
            // In a tutorial the button is still added but hidden, so its cell keeps its space and
            // the layout matches the normal one.
            button.setVisible(!isTutorial);
            panel.add(button).size(size).align(Align.topLeft).expand();
            button.addListener(new ButtonPressListener());
            button.addListener(new SettingsClickListener(this, game));
        }
        if(showHome)
        {
            Button button = new Button(skin.get("home", Button.ButtonStyle.class));
            button.setVisible(!isTutorial);
            panel.add(button).size(size).align(Align.topLeft).expand();
            button.addListener(new ButtonPressListener());
            button.addListener(new HomeClickListener(this, game));
        }
        if(showBack)
        {
            Button button = new Button(skin.get("back", Button.ButtonStyle.class));
            button.setVisible(!isTutorial);
            panel.add(button).size(size).align(Align.topLeft).expand();
            button.addListener(new ButtonPressListener());
            button.addListener(new BackClickListener(this, game));
        }

        //Score Display
        TextButton scoreBtn = new TextButton("333", skin.get("hudPanel", TextButton.TextButtonStyle.class));
        scoreBtn.getLabel().setFontScale(FoShuffleGame.scale * 0.6f);
        // Removing the button's children drops the placeholder text label, so only scoreLabel and
        // the star are shown inside it.
        scoreBtn.clearChildren();

        int value = FoShuffleGame.getTotalStars();
        scoreLabel = new Label(String.valueOf(value), skin);
        scoreLabel.setAlignment(Align.center);
        scoreLabel.setFontScale(FoShuffleGame.scale * 0.5f);
        scoreBtn.add(scoreLabel).expand();
        Button star = new Button(skin.get("star-yellow", Button.ButtonStyle.class));
        scoreBtn.add(star).size(size).align(Align.right);
        // The score box takes 60% of the strip's height and 20% of its width.
        panel.add(scoreBtn).expand().height(Value.percentHeight(0.6f, panel)).width(Value.percentWidth(0.2f, panel));

        //Chip Display
        value = FoShuffleGame.getChips();
        StarCounter chips = new StarCounter(value);
        panel.add(chips).align(Align.topRight).expand().size(size);

        panel.row();
    }

    @Override
    public final void act(float delta)
    {
        super.act(delta);

        // Reading the total on every frame lets star changes made anywhere in the game show up
        // without explicit updates.
        int value = FoShuffleGame.getTotalStars();
        scoreLabel.setText(String.valueOf(value));
    }
}

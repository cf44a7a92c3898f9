/*
 * Title screen: shows the skin's logo bobbing up and down forever, inside a table that fades in
 * over one second once the stage starts acting. The constructor loads the chime sound and asks the
 * game to check the coin recharge. show makes the stage the input processor and schedules
 * DelayedShowTask2 to fire 0.2 seconds later, which passes its work back to the render thread.
 * dispose releases the sound and the stage.
 */
package com.garridor.foshuffle.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.garridor.foshuffle.FoShuffleGame;

public final class TitleScreen implements Screen
{
    private String logTag = "TitleScreen";
    private FoShuffleGame game;
    private Stage stage;
    private Table contentTable;
    /**
     * Package-visible; loaded in the constructor and released in dispose.
     */
    Sound chimeSound;

    public TitleScreen(FoShuffleGame game)
    {
        float fontScale = FoShuffleGame.scale;
        this.game = game;
        stage = new Stage(new ScreenViewport());

        chimeSound = Gdx.audio.newSound(Gdx.files.internal("sounds/win-chimes.wav"));
        contentTable = new Table();
        contentTable.setFillParent(true);
        contentTable.setVisible(false);

        Drawable d = this.game.getSkin().getDrawable("logo");
        Image logo = new Image(d);
        logo.setScaling(Scaling.fit);
        // Each cycle moves the logo up by 0.5% of the screen height over 2 seconds and back down
        // over 2 seconds, so it always returns to its start. On a 1920-pixel screen that is 9.6
        // pixels.
        logo.addAction(Actions.forever(
                new SequenceAction(Actions.moveBy(0, Gdx.graphics.getHeight() * 0.005f, 2), Actions.moveBy(0,
                        -Gdx.graphics.getHeight() * 0.005f, 2))));
        contentTable.add(logo).width(Value.percentWidth(0.75f, contentTable)).grow();
        contentTable.row();

        // Queued in the constructor but runs only once the stage acts in render. It starts from
        // alpha zero, so the logo never appears at full opacity first.
        contentTable.addAction(new SequenceAction(Actions.fadeOut(0), Actions.show(), Actions.fadeIn(1f)));

        stage.addActor(contentTable);
        this.game.checkCoinRecharge();
    }

    @Override
    public final void show()
    {
        Gdx.input.setInputProcessor(stage);
        Timer.schedule(new DelayedShowTask2(this), 0.2f);
    }

    @Override
    public final void render(float delta)
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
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
        Gdx.app.log(logTag, "hide");
        contentTable.setTouchable(Touchable.childrenOnly);
    }

    @Override
    public final void dispose()
    {
        Gdx.app.log(logTag, "dispose");
        chimeSound.dispose();
        stage.dispose();
    }
}

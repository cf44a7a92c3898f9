/*
 * Gives an actor a press animation. On touch down it shrinks to 80% about its centre over 0.075
 * seconds. On touch up it scales back to full size, then a TransformResetTask switches group
 * transform off. Groups get transform only while transformEnabled is true, because a Group draws
 * its children scaled only with transform on.
 */
package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

public final class ButtonPressListener extends InputListener
{
    boolean transformEnabled = true;

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
    {
        final Actor actor = event.getListenerActor();

        if (transformEnabled && actor instanceof Group)
            ((Group) actor).setTransform(true);

        actor.setOrigin(Align.center);
        actor.addAction(Actions.scaleTo(0.8f, 0.8f, 0.075f));
        // Returning true claims the touch, so scene2d delivers the matching touchUp to this
        // listener.
        return true;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button)
    {
        final Actor actor = event.getListenerActor();
        final float duration = 0.075f;
        Action action = Actions.sequence(Actions.scaleTo(1f, 1f, duration), Actions.run(new TransformResetTask(this, actor)));
        actor.addAction(action);
    }
}

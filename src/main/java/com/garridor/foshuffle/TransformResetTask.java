package com.garridor.foshuffle;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

final class TransformResetTask implements Runnable
{
    private ButtonPressListener listener;
    private Actor actor;

    TransformResetTask(ButtonPressListener listener, Actor actor)
    {
        this.listener = listener;
        this.actor = actor;
    }

    // Turns the group transform off again once the press animation has finished
    @Override
    public final void run()
    {
        // Checks the same flag as touchDown, so transform is only turned off where it was turned
        // on.
        if(listener.transformEnabled && actor instanceof Group)
            ((Group)actor).setTransform(false);
    }
}

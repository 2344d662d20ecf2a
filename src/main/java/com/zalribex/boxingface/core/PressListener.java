/*
 * Callback for a press on an actor, given that actor and the touch coordinates.
 */
package com.zalribex.boxingface.core;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface PressListener
{
	public void press(Actor actor, float x, float y);
}

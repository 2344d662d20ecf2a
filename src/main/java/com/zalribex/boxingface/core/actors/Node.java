/*
 * Actor base that positions by origin rather than corner: setters place the origin at the given
 * point and getters report where it is. setAnchorPoint takes fractions of the current size, so
 * call it after sizing.
 */
package com.zalribex.boxingface.core.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;

public abstract class Node extends Actor
{
	public Node()
	{
		
	}

	@Override
	public void setPosition(float x, float y)
	{
		// For a 100 by 60 node anchored at (0.5, 0.5), setPosition(200, 200) puts the corner at
		// (150, 170).
		this.setX(x - getOriginX());
		this.setY(y - getOriginY());
	}
	
	public void setPositionX(float x)
	{
		this.setX(x - getOriginX());
	}
	
	public void setPositionY(float y)
	{
		this.setY(y - getOriginY());
	}
	
	public float getPositionX()
	{
		return this.getX() + getOriginX();
	}
	
	public float getPositionY()
	{
		return this.getY() + getOriginY();
	}
	
	public void setAnchorPoint(float x, float y)
	{
		setOriginX(getWidth()*x);
		setOriginY(getHeight()*y);
	}
	
	@Override
	public void setScale (float scale) 
	{
		setScaleX(scale);
		setScaleY(scale);
	}
}

/*
 * A button that switches between on and off on each completed click. Each switch swaps in the
 * normal and pressed regions for the new state and shows labelImage when on and labelImageOff when
 * off. It replaces the inherited listener with its own, which toggles before it notifies the
 * ClickListener. It extends setPressed, act, draw and setLabelColor so the off label image is
 * tinted, centred and drawn along with the inherited label.
 */
package com.zalribex.boxingface.core.actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ToggleButton extends Button
{
	TextureRegion regionOn = null;
	TextureRegion regionOnPressed = null;
	TextureRegion regionOff = null;
	TextureRegion regionOffPressed = null;
	
	/**
	 * Starts true to match the constructor, which passes the on regions to Button.
	 */
	boolean switchedOn = true;
	
	String textOn;
	String textOff;
	
	float fontScale;
	
	Image labelImageOff;
	
	public ToggleButton()
	{
		super();
	}
	
	public ToggleButton(TextureRegion regionOff, TextureRegion regionOn, TextureRegion regionOffPressed, TextureRegion regionOnPressed)
	{
		super(regionOn,regionOnPressed);
		this.regionOn = regionOn;
		this.regionOff = regionOff;
		this.regionOnPressed = regionOnPressed;
		this.regionOffPressed = regionOffPressed;
		
		setTouchable(Touchable.enabled);
		// Removing the inherited listener keeps Button's touchUp from sending a second click
		// without toggling.
		removeListener(buttonListener);
		addListener(toggleButtonListener);
	}
	
	@Override
	public void act(float f)
	{
		super.act(f);
		
		if (labelImageOff != null)
		{
			labelImageOff.setX(getX() + (region.getRegionWidth() - labelImageOff.getWidth())/2);
			labelImageOff.setY(getY() + (region.getRegionHeight() - labelImageOff.getHeight())/2);
		}
	}
	
	public void draw(SpriteBatch batch, float alpha) 
	{
		super.draw(batch,alpha);
		
		if (labelImageOff != null && labelImageOff.isVisible())
			labelImageOff.draw(batch,alpha);		
	}
	
	@Override
	public void setPressed(boolean pressed)
	{
		if (pressed)
		{			
			// Darkens the off image as Button darkens its labels, but only when a pressed colour
			// is set.
			if (pressedColor != null && labelImageOff != null && !this.pressed)
				labelImageOff.getColor().sub(colorDiff);			
		}
		else
		{			
			if (pressedColor != null && labelImageOff != null && this.pressed)
				labelImageOff.getColor().add(colorDiff);			
		}	
		
		super.setPressed(pressed);
	}
	
	protected InputListener toggleButtonListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
	    {
			boolean result = x > 0 && y > 0 && x < getWidth() && y < getHeight();
			
			if (result)
				setPressed(true);
			
			return result;
	    }
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
		{
			boolean result = x > 0 && y > 0 && x < getWidth() && y < getHeight();
			
			if (result && pressed)
			{
				// Toggling before the callback lets the listener read the new state through
				// isSwitchedOn.
				setSwitchedOn(!switchedOn);
				
				if (listener != null)
					listener.click(ToggleButton.this);	
			}			
			// When textures rather than a tint mark the press, this restores region to the new
			// state's unpressed texture, because nonPressedTexture was just replaced.
			setPressed(false);
		}
		
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) 
		{
			boolean result = x > 0 && y > 0 && x < getWidth() && y < getHeight();
			
			if (!result && pressed)
				setPressed(false);
		}
	};
	
	public boolean isSwitchedOn() {
		return switchedOn;
	}

	public void setSwitchedOn(boolean switchedOn) 
	{
		if (switchedOn)
		{
			region = regionOn;
			this.nonPressedTexture = regionOn;
			this.pressedTexture = regionOnPressed;
			
			// Visibility is switched only when an off image exists, and labelImage must then be
			// non-null.
			if (labelImageOff!=null)
			{
				labelImage.setVisible(true);
				labelImageOff.setVisible(false);
			}
		}
		else			
		{
			region = regionOff;
			this.nonPressedTexture = regionOff;
			this.pressedTexture = regionOffPressed;
			
			if (labelImageOff!=null)
			{
				labelImage.setVisible(false);
				labelImageOff.setVisible(true);
			}
		}
		
		this.switchedOn = switchedOn;
	}
	
	public void setLabelColor(float r, float g, float b, float a)
	{
		super.setLabelColor(r, g, b, a);

		if (labelImageOff != null)
		{
			labelImageOff.setColor(r, g, b, a);
		}
	}
}

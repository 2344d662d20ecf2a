/*
 * A textured scene2d actor that reacts to touches inside its bounds, shows a pressed look while
 * held, and reports a click to its ClickListener when released inside after a press. The pressed
 * look is a tint when pressedColor is set, which is the default when no pressed texture is passed,
 * and otherwise a swap to the pressed texture. A label or label image is darkened by colorDiff on
 * press and restored on release. act keeps any label centred on the current region, and draw
 * paints the region and then the label.
 */
package com.zalribex.boxingface.core.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Button extends Node
{
	TextureRegion region = null;
	TextureRegion pressedTexture = null;
	TextureRegion nonPressedTexture = null;
	Color pressedColor = null;
	/**
	 * Colour restored on release when tinting; setColor replaces it, so a custom colour survives
	 * press cycles.
	 */
	Color unpressedColor = new Color(1.0f,1.0f,1.0f,1.0f);
	/**
	 * Subtracted from the label colour on press and added back on release: white goes to 0.8 grey
	 * and returns, with alpha unchanged.
	 */
	Color colorDiff = new Color(0.2f,0.2f,0.2f,0.0f);
		
	public interface ClickListener
	{
		public void click(Button button);
	}
	
	ClickListener listener = null;
	
	boolean pressed = false;
	
	Label label = null;
	Image labelImage = null;
	
	public Button()
	{
		setTouchable(Touchable.enabled);
		addListener(buttonListener);
	}
	
	public Button(TextureRegion region, TextureRegion pressedTexture)
	{
		this();
		
		// Math.abs keeps the size positive, because a flipped region can report a negative width
		// or height.
		setWidth(Math.abs(region.getRegionWidth()));
        setHeight(Math.abs(region.getRegionHeight()));  
        setOrigin(getWidth()/2.0f,getHeight()/2.0f);
        
        this.region = region;
        nonPressedTexture = this.region;
        
        // With no pressed texture, a light grey tint marks the pressed state instead.
        if (pressedTexture == null)
        	this.pressedColor = new Color(0.8f,0.8f,0.8f,1.0f);
        this.pressedTexture = pressedTexture;
	}
	
	public Button(TextureRegion region, TextureRegion pressedTexture, String text)
	{
		this(region,pressedTexture);
	}
	
	public Button(TextureRegion region, TextureRegion pressedTexture, Image labelImage)
	{
		this(region,pressedTexture);
        
		this.labelImage = labelImage;
	}
	
	@Override
	public void act(float delta)
	{
		super.act(delta);
		
		if (label != null)
		{
			// Centres the label on the region: a 100-wide region and a 40-wide label put the label
			// 30 pixels right of the button's x.
			label.setX(getX() + (region.getRegionWidth() - label.getWidth())/2);
			label.setY(getY() + (region.getRegionHeight() - label.getHeight())/2);
		}
		
		if (labelImage != null)
		{
			labelImage.setX(getX() + (region.getRegionWidth() - labelImage.getWidth())/2);
			labelImage.setY(getY() + (region.getRegionHeight() - labelImage.getHeight())/2);
		}
	}
	
	public void draw(SpriteBatch batch, float alpha) 
	{
		if (region != null && region.getTexture() != null) 
		{ 
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a * alpha);
			
			// An unscaled, unrotated button uses the simpler draw call; otherwise origin, scale
			// and rotation are passed through.
			if (getScaleX()==1.0f && getScaleY()==1.0f && getRotation() == 0.0f)
				batch.draw(region,getX(), getY(), getWidth(),getHeight());
			else
				batch.draw(region,getX(), getY(), getOriginX(), getOriginY(), getWidth(),getHeight(), getScaleX(), getScaleY(), getRotation());					
		}
		
		if (label != null)
			label.draw(batch,alpha);
		
		if (labelImage != null && labelImage.isVisible())
			labelImage.draw(batch,alpha);
	}
	
	protected InputListener buttonListener = new InputListener()
	{
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) 
	    {
			// Coordinates are local to the button, so the test is against 0 to width and 0 to
			// height, with edges excluded; returning true makes the stage send the following drag
			// and up events here.
			boolean result = x > 0 && y > 0 && x < getWidth() && y < getHeight();
			
			if (result)
				setPressed(true);
			
			return result;
	    }
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) 
		{
			boolean result = x > 0 && y > 0 && x < getWidth() && y < getHeight();
			
			// A click needs both a release inside and the pressed flag still set, so dragging out,
			// which clears pressed, then back in and releasing gives no click.
			if (result && pressed && listener != null)
			{
				listener.click(Button.this);				
			}
			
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

	/**
	 * Hit testing uses the same open local bounds as the listener and does not check the touchable
	 * setting.
	 */
	public Actor hit (float x, float y) 
	{	
		if (x > 0 && x < getWidth() && y > 0 && y < getHeight())
			return this;
		else
			return null;
	}

	public TextureRegion getRegion() {
		return region;
	}

	public void setRegion(TextureRegion region) {
		this.region = region;
	}

	public TextureRegion getPressedTexture() {
		return pressedTexture;
	}

	public void setPressedTexture(TextureRegion pressedTexture) {
		this.pressedTexture = pressedTexture;
	}

	public TextureRegion getNonPressedTexture() {
		return nonPressedTexture;
	}

	public void setNonPressedTexture(TextureRegion nonPressedTexture) {
		this.nonPressedTexture = nonPressedTexture;
	}

	public Color getPressedColor() {
		return pressedColor;
	}

	public void setPressedColor(Color pressedColor) {
		this.pressedColor = pressedColor;
	}

	public ClickListener getListener() {
		return listener;
	}

	public void setListener(ClickListener listener) {
		this.listener = listener;
	}
	
	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) 
	{
		if (pressed)
		{
			if (pressedColor != null)
				getColor().set(pressedColor);
			else if (pressedTexture!=null)
				region = pressedTexture;
			
			// The label is darkened only on a change from unpressed, so repeated setPressed(true)
			// calls do not keep subtracting colorDiff.
			if (!this.pressed)
			{
				if (label != null)
					label.getColor().sub(colorDiff);
				if (labelImage != null)
					labelImage.getColor().sub(colorDiff);
			}
		}
		else
		{
			if (pressedColor != null)
				getColor().set(unpressedColor);
			else if (pressedTexture!=null)
				region = nonPressedTexture;
			
			if (this.pressed)
			{
				if (label != null)
					label.getColor().add(colorDiff);
				if (labelImage != null)
					labelImage.getColor().add(colorDiff);
			}
		}	
		
		// Stored last, because the branches above compare against the previous state.
		this.pressed = pressed;
	}

	@Override
	public void setColor(Color color) 
	{
		this.getColor().r = color.r;
		this.getColor().g = color.g;
		this.getColor().b = color.b;
		this.getColor().a = color.a;
		// Stores the passed Color object itself, so later changes to that object also change the
		// release colour.
		this.unpressedColor = color;
	}
	
	public void setLabelColor(Color color)
	{
		setLabelColor(color.r,color.g,color.b,color.a);
	}
	
	public void setLabelColor(float r, float g, float b, float a)
	{
		if (label != null)
		{
			label.getColor().set(r, g, b, a);
		}
		
		if (labelImage != null)
		{
			labelImage.getColor().set(r, g, b, a);
		}
	}
}

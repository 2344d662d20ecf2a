package com.zalribex.boxingface.core.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Actor that draws a single texture region, anchored at its centre.
 */
public class Image extends Node
{
	public TextureRegion region = null;
	
	public Image()
	{
		
	}
		
	public Image(Texture texture)
	{
        // Anchor is set before width and height here, so the origin is computed from a zero size and
        // stays at the corner, from which AdjustPhotoScene and GameScene place and scale the photo.
        setAnchorPoint(0.5f, 0.5f);
        setWidth(texture.getWidth());
        setHeight(texture.getHeight());  
        
		this.region = new TextureRegion(texture);
	}
	
	public Image(TextureRegion region)
	{
        // Absolute values because a flipped region reports a negative width or height.
        setWidth(Math.abs(region.getRegionWidth()));
        setHeight(Math.abs(region.getRegionHeight()));  
        setAnchorPoint(0.5f,0.5f);
                
		this.region = region;
	}
	
	public void draw(SpriteBatch batch, float alpha) {
		if (region != null && region.getTexture() != null) 
		{
			batch.setColor(getColor().r,getColor().g,getColor().b,getColor().a * alpha);
			
			if (getScaleX()==1.0f && getScaleY()==1.0f && getRotation() == 0.0f)
				batch.draw(region,getX(), getY(), getWidth(),getHeight());
			else
				batch.draw(region,getX(), getY(), getOriginX(), getOriginY(), getWidth(),getHeight(), getScaleX(), getScaleY(), getRotation());					
								
		}
	}
	
	/**
	 * Flipping is done with a negative x scale, which forces the transformed draw path.
	 */
	public void setFlipX(boolean flip)
	{
		if (flip)
			setScaleX(-1.0f);
		else
			setScaleX(1.0f);
	}
	
	public boolean getFlipX()
	{
		return getScaleX()<0.0f;
	}

	/**
	 * Size follows the new region but the origin is left unchanged.
	 */
	public void setDisplayFrame(TextureRegion region) 
	{
		this.region = region;
		setWidth(region.getRegionWidth());
		setHeight(region.getRegionHeight());
	}
}

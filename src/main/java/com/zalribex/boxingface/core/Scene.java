/*
 * Base screen for the game's scenes: it owns a scene2d Stage sized to the constant screen
 * dimensions, clears and steps that stage each frame, and forwards touch, mouse and key input to
 * it. While forwarding, the touch methods track up to two fingers, turning one-finger drags into
 * an offset and two-finger drags into pinchIn or pinchOut calls with a distance ratio. Subclasses
 * override init, reset, pinchIn, pinchOut and backPressed, which are empty here. The constructor
 * requires the Game to be a BoxingFaceGame and borrows its FPS logger and font.
 */
package com.zalribex.boxingface.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.zalribex.boxingface.BoxingFaceGame;
import com.zalribex.boxingface.utils.Constants;

public class Scene implements Screen 
{
	/**
	 * Static, so each new Scene overwrites the game that every scene sees; getGame casts it back
	 * to BoxingFaceGame.
	 */
	public static Game game;
	
    public Stage stage;
    protected GLCommon gl;
	public static final float SCREEN_WIDTH = Constants.SCREEN_WIDTH;
	public static final float SCREEN_HEIGHT = Constants.SCREEN_HEIGHT; 
	
	// For fps
	protected FPSLogger fps;
	protected BitmapFont fpsFont;
	private Color fpsColor = new Color(1.0f,1.0f,1.0f,1.0f);
	
	/**
	 * Screen position of the latest touch. With one finger, touchDragged sets offset to the
	 * previous position minus the current one, so a drag 5 pixels to the right gives an offset x
	 * of -5.
	 */
	protected Vector2 lastPosition;
	protected Vector2 offset;
	
	/**
	 * Count of pointers down, raised by touchDown and lowered by touchUp, and set back to zero if
	 * it drops below zero.
	 */
	protected int numOfFingers = 0;
	protected int finger1Pointer = -1;
	protected int finger2Pointer = -1;
	
	protected float lastDistance = 0;
	protected Vector2 finger1 = new Vector2();
	protected Vector2 finger2 = new Vector2();
	
	public Scene(Game game)
	{
		this.game = game;
		gl = Gdx.app.getGraphics().getGL10();
		this.stage = new Stage(Constants.SCREEN_WIDTH,Constants.SCREEN_HEIGHT,false);
		
		fps = ((BoxingFaceGame)game).fps;
		fpsFont = ((BoxingFaceGame)game).fpsFont;
	}
	
	public void init() {}
	
	public void reset() {}
	
	@Override
	public void render(float f) 
	{	
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Caps the frame delta at 0.1 seconds, so a long stall does not advance the stage's
		// actions by one huge step.
		f = f > 0.1f ? 0.1f : f;
        stage.act(f);
        stage.draw();
	}
	
	public void renderFPS()
	{
		if (fpsFont!=null)
		{
			stage.getSpriteBatch().begin();			
			
			fpsFont.setColor(fpsColor);
			fpsFont.draw(stage.getSpriteBatch(),"FPS: " + Gdx.graphics.getFramesPerSecond(), 0, 20);
			
			stage.getSpriteBatch().end();
		}
	}

	@Override
	public void resize(int width, int height) 
	{
	}

	@Override
	public void show() 
	{
	}

	@Override
	public void hide() 
	{
		
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
	
	public boolean touchDown(int screenX, int screenY, int pointer, int button)
	{
		numOfFingers++;
		
		lastPosition = new Vector2(screenX,screenY);
		
		if (numOfFingers == 1)
		{
			finger1Pointer = pointer;
			finger1.set(screenX,screenY);
		}
		else if (numOfFingers == 2)
		{
			offset = new Vector2(0,0);
			
			// If the first finger of a pair was lifted, its slot holds -1 and the new touch
			// refills that slot before slot 2.
			if (finger1Pointer == -1)
			{
				finger1Pointer = pointer;
				finger1.set(screenX,screenY);
			}
			else 
			{
				finger2Pointer = pointer;
				finger2.set(screenX,screenY);
			}
			
			// The starting gap between both fingers is the baseline for the first pinch factor.
			float distance = finger1.dst(finger2);
						
			lastDistance = distance;	
		}
		
		return stage.touchDown(screenX, screenY, pointer, button);
	}
	
	public boolean touchDragged(int x, int y, int pointer)
	{				
		boolean res = stage.touchDragged(x,y,pointer);
		
		if (numOfFingers == 1)
		{
			offset = new Vector2(lastPosition.x - x,lastPosition.y - y);
			lastPosition = new Vector2(x,y);
		}
		else if (numOfFingers == 2)
		{
			if (pointer == finger1Pointer)
				finger1.set(x,y);
			if (pointer == finger2Pointer)
				finger2.set(x,y);
		
			float distance = finger1.dst(finger2);
			
			// If lastDistance is 0 (just reset by touchUp) this drag only sets the new baseline.
			float factor = distance/lastDistance;
			
			// A shrinking distance is a pinch in, a growing or equal one a pinch out, factor being
			// new over old.
			if (lastDistance>distance) {
				pinchIn(factor);
			}
			else if (lastDistance > 0) {
				pinchOut(factor);
			}
			
			lastDistance = distance;					
		}
		
		return res;
	}
	
	public boolean mouseMoved(int screenX, int screenY)
	{
		return stage.mouseMoved(screenX,screenY);
	}
	
	public boolean touchUp(int screenX, int screenY, int pointer, int button)
	{
		numOfFingers--;
		
		if (numOfFingers>1)
			offset = new Vector2(0,0);
		
		if (numOfFingers == 1)
		{
			offset = new Vector2(0,0);
			
			if (pointer == finger1Pointer)
			{
				finger1Pointer = -1;
				lastPosition = finger2;
			}
			else
			{
				finger2Pointer = -1;
				lastPosition = finger1;
			}
		}
		else if (numOfFingers<0)
		{
			numOfFingers = 0;
		}
		
		// Any lift clears the baseline, so the next two-finger drag only records a distance before
		// pinch calls resume.
		lastDistance = 0;
		
		return stage.touchUp(screenX, screenY, pointer, button);
	}
	
	public boolean keyDown(int keycode)
	{
		if (keycode==Keys.BACK)
			backPressed();
		// Returns false even for Back, so no key event is reported as handled.
		return false;
	}
	
	public boolean keyUp(int keycode)
	{
		return false;
	}
	
	public void pinchIn(float factor)
	{		
		
	}
	
	public void pinchOut(float factor)
	{
		
	}
	
	protected void backPressed()
	{
	}
	
	public BoxingFaceGame getGame() { return (BoxingFaceGame) game; }
}

/*
 * Exercises Button, ToggleButton and Image without a stage by calling their InputListeners
 * directly. touch sends down, dragged and up to each listener in turn, and a listener follows the
 * touch only when its touchDown returned true. Buttons click only on a press released inside their
 * bounds, toggles switch state and region together, and Image positions are given at the anchor
 * point.
 */
package com.zalribex.boxingface.core.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Buttons and nodes as the stage drives them: every listener gets the touch, as scene2d hands it on. */
public class ActorsTest {

	/**
	 * Each listener is cast, so an actor carrying a non-input listener would fail here.
	 */
	private static List<InputListener> listeners(Actor actor) {
		List<InputListener> res = new ArrayList<InputListener>();
		for (EventListener listener : actor.getListeners()) {
			res.add((InputListener) listener);
		}
		return res;
	}

	/** Touch down at the first point, drag to the second, lift there; only listeners that took the touch follow it. */
	private static void touch(Actor actor, float x, float y, float toX, float toY) {
		for (InputListener listener : listeners(actor)) {
			// A null event with pointer 0 and button 0 is passed, so the listeners under test must
			// not need the event.
			if (listener.touchDown(null, x, y, 0, 0)) {
				listener.touchDragged(null, toX, toY, 0);
				listener.touchUp(null, toX, toY, 0, 0);
			}
		}
	}

	@Test
	public void buttonClicksOnAPressAndReleaseInsideOnly() {
		Button button = new Button();
		button.setSize(100, 50);
		final int[] clicks = { 0 };
		button.setListener(new Button.ClickListener() {
			@Override
			public void click(Button clicked) {
				clicks[0]++;
			}
		});

		touch(button, 50, 25, 60, 30);
		assertEquals(1, clicks[0]);
		// After the release the button must no longer report pressed.
		assertFalse(button.isPressed());

		// Dragged out and back in: the press is cancelled.
		for (InputListener listener : listeners(button)) {
			listener.touchDown(null, 50, 25, 0, 0);
			listener.touchDragged(null, 150, 25, 0);
			// Dragging to x 150, outside the 100-wide button, must drop the pressed state at once,
			// and releasing back inside at 50 must not click.
			assertFalse(button.isPressed());
			listener.touchUp(null, 50, 25, 0, 0);
		}
		assertEquals(1, clicks[0]);

		// The edges miss.
		touch(button, 0, 25, 0, 25);
		// Both borders lie outside the hit area: x 0 and x 100 miss on a 100-wide button, as does
		// the corner (100, 50).
		touch(button, 100, 50, 100, 50);
		assertEquals(1, clicks[0]);
		assertNull(button.hit(0, 25));
		assertNull(button.hit(100, 25));
		assertSame(button, button.hit(50, 25));
	}

	@Test
	public void toggleFlipsItsStateAndRegionsBeforeTheListenerRuns() {
		TextureRegion off = new TextureRegion();
		TextureRegion on = new TextureRegion();
		// The regions are off, then on; the two null arguments play no part in this test.
		final ToggleButton toggle = new ToggleButton(off, on, null, null);
		toggle.setSize(100, 50);
		final List<Object> seen = new ArrayList<Object>();
		toggle.setListener(new Button.ClickListener() {
			@Override
			public void click(Button clicked) {
				seen.add(toggle.isSwitchedOn());
				seen.add(toggle.getRegion());
			}
		});

		touch(toggle, 50, 25, 50, 25);
		touch(toggle, 50, 25, 50, 25);

		// Two taps record false with the off region, then true with the on region, so state and
		// region always change together.
		assertEquals(Arrays.asList(false, off, true, on), seen);
	}

	@Test
	public void nodePositionsAreGivenAtTheOrigin() {
		Image image = new Image();
		image.setSize(100, 40);
		// An anchor of 0.5, 0.5 places the given position at the image's centre.
		image.setAnchorPoint(0.5f, 0.5f);

		image.setPosition(200, 100);

		// getX and getY give the lower-left corner: 200 - 0.5 * 100 = 150 and 100 - 0.5 * 40 = 80.
		// getPositionX and getPositionY return the anchored values.
		assertEquals(150, image.getX(), 0);
		assertEquals(80, image.getY(), 0);
		assertEquals(200, image.getPositionX(), 0);
		assertEquals(100, image.getPositionY(), 0);
	}
}

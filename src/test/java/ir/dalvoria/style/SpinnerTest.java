/*
 * Checks the loading spinners and the avatar view by drawing them onto Canvas subclasses that
 * record the paints used. state flattens the scale, height scale and alpha of every leaf sprite,
 * going into SpriteContainer children, so a whole spinner can be compared at two moments of its
 * animation. The clock is paused and then moved forward in steps, so the animation advances only
 * when the test idles the looper.
 */
package ir.dalvoria.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import ir.dalvoria.Adapter.CircularMusicProgressBar;
import ir.dalvoria.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpinnerTest {

	/** The scale, height scale and alpha of each of the spinner's shapes. */
	private static List<Float> state(Sprite spinner) {
		List<Float> state = new ArrayList<Float>();
		if (spinner instanceof SpriteContainer) {
			// Recursion reaches every leaf of nested containers, in child order.
			for (Sprite child : ((SpriteContainer) spinner).children) state.addAll(state(child));
		} else {
			state.addAll(Arrays.asList(spinner.getScale(), spinner.getScaleY(), (float) spinner.getAlpha()));
		}
		return state;
	}

	/** The paints of the spinner's shapes as drawn. */
	private static List<Paint> draw(Sprite spinner) {
		final List<Paint> paints = new ArrayList<Paint>();
		spinner.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// A copy keeps each paint as it was at that draw call, even if the same Paint
				// object is changed afterwards.
				paints.add(new Paint(paint));
			}

			@Override
			public void drawRect(Rect rect, Paint paint) {
				paints.add(new Paint(paint));
			}
		});
		return paints;
	}

	@Test
	public void eachSpinnerAnimatesInTheColourSet() {
		// Frames come as the clock goes on, not all at once.
		ShadowChoreographer.setPaused(true);
		for (Sprite spinner : new Sprite[]{new Wave(), new DoubleBounce(), new Pulse(), new PulseRing()}) {
			String name = spinner.getClass().getSimpleName();
			spinner.setBounds(0, 0, 100, 100);
			spinner.setColor(Color.RED);
			spinner.start();
			// The first 250 ms get the animation going; after the second 250 ms, some shape's
			// scale or alpha must differ.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			List<Float> before = state(spinner);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			assertTrue(name, spinner.isRunning());
			assertNotEquals(name, before, state(spinner));
			List<Paint> paints = draw(spinner);
			assertTrue(name, paints.size() > 0);
			for (Paint paint : paints) {
				// ORing in 0xff000000 forces full alpha, so only the RGB part is compared while
				// alpha animates; for example, half-transparent red 0x80ff0000 becomes 0xffff0000,
				// which is Color.RED.
				assertEquals(name, Color.RED, paint.getColor() | 0xff000000);
			}
		}
	}

	@Test
	public void avatarDrawsItsBorderInTheColourSet() {
		CircularMusicProgressBar avatar = new CircularMusicProgressBar(RuntimeEnvironment.getApplication(), null);
		avatar.setImageResource(R.drawable.noavatar);
		avatar.setBorderColor(Color.RED);
		// Laying out at 100 by 100 gives the view a size, so draw has an area to paint.
		avatar.layout(0, 0, 100, 100);
		final List<Paint> borders = new ArrayList<Paint>();
		avatar.draw(new Canvas() {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				borders.add(paint);
			}
		});
		// Exactly one circle may be drawn, and it must be the red, stroked border.
		assertEquals(1, borders.size());
		assertEquals(Color.RED, borders.get(0).getColor());
		assertEquals(Paint.Style.STROKE, borders.get(0).getStyle());
	}
}

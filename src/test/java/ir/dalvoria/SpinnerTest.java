package ir.dalvoria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import ir.dalvoria.Adapter.CircularMusicProgressBar;
import ir.dalvoria.style.DoubleBounce;
import ir.dalvoria.style.Pulse;
import ir.dalvoria.style.PulseRing;
import ir.dalvoria.style.Sprite;
import ir.dalvoria.style.Wave;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinnerTest {

	@Test
	public void eachSpinnerAnimatesInTheColourSet() {
		// Frames come as the clock goes on, not all at once.
		ShadowChoreographer.setPaused(true);
		for (Sprite spinner : new Sprite[]{new Wave(), new DoubleBounce(), new Pulse(), new PulseRing()}) {
			spinner.setBounds(0, 0, 100, 100);
			spinner.setColor(Color.RED);
			spinner.start();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			Bitmap before = draw(spinner);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			Bitmap after = draw(spinner);
			assertTrue(spinner.isRunning());
			assertFalse(spinner.getClass().getSimpleName(), before.sameAs(after));
			int red = 0;
			for (int x = 0; x < 100; x++) {
				for (int y = 0; y < 100; y++) {
					int pixel = after.getPixel(x, y);
					if (Color.alpha(pixel) == 0) continue;
					assertEquals(0, Color.green(pixel) + Color.blue(pixel));
					red++;
				}
			}
			assertTrue(spinner.getClass().getSimpleName(), red > 0);
		}
	}

	@Test
	public void avatarShowsItsImageInACircleWithTheBorderColourSet() {
		CircularMusicProgressBar avatar = new CircularMusicProgressBar(RuntimeEnvironment.getApplication(), null);
		avatar.setImageResource(R.drawable.noavatar);
		avatar.setBorderColor(Color.RED);
		avatar.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		avatar.draw(new Canvas(bitmap));
		assertEquals(Color.RED, bitmap.getPixel(1, 50));
		assertEquals(Color.parseColor("#7F8C8D"), bitmap.getPixel(50, 50));
		assertEquals(0, bitmap.getPixel(2, 2));
	}

	private static Bitmap draw(Sprite spinner) {
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		spinner.draw(new Canvas(bitmap));
		return bitmap;
	}
}

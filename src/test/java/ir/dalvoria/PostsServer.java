package ir.dalvoria;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import ir.dalvoria.Controler.PostController;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the posts server stand-in from stubs/ on a free port and points
 * PostController at it; also waits for background work and reads what a screen shows.
 */
public class PostsServer extends ExternalResource {

	private Process process;

	@Override
	protected void before() throws Exception {
		process = new ProcessBuilder("python3", "stubs/posts_server.py", "stubs/posts.json", "0")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String port = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		System.setProperty(PostController.SERVER, "http://localhost:" + port + "/");
	}

	@Override
	protected void after() {
		process.destroy();
		System.clearProperty(PostController.SERVER);
	}

	/** Runs the main looper, as the device's clock goes on, until done is true (ten seconds at most). */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** The texts of the shown text views under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		if (root.getVisibility() != View.VISIBLE) return texts;
		if (root instanceof TextView) texts.add(((TextView) root).getText().toString());
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}
}

/*
 * Holds a single scenario under Robolectric, with PostsServer running as a class rule for the
 * whole class. It launches Welcome, checks that the app name is on screen, and advances the main
 * looper clock to check that Main is started after 150 ms but by 200 ms. It then builds Main from
 * that intent and waits for three list rows, printing the texts shown.
 */
package ir.dalvoria;

import android.content.Intent;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user opens it, with the posts server stand-in running: the README's start command
 * runs this class and it prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@ClassRule
	public static final PostsServer server = new PostsServer();

	@Test
	public void welcomeOpensMainWithTheLiveList() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		List<String> shown = PostsServer.texts(welcome.getWindow().getDecorView());
		System.out.println("Welcome shows: " + shown);
		assertTrue(shown.contains(welcome.getString(R.string.app_name)));

		// At 150 ms of looper time no activity has been started yet; another 50 ms must bring the
		// start of Main.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());

		// Main is made visible because the list's children appear only once its views are laid
		// out.
		final Main main = Robolectric.buildActivity(Main.class, next).setup().visible().get();
		final ListView list = (ListView) main.findViewById(R.id.post_list);
		// Polls because the list fills only after the server's answer arrives, and three is the
		// number of rows expected from the server.
		PostsServer.waitUntil(() -> list.getChildCount() == 3);
		System.out.println("Main shows the live list:");
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + PostsServer.texts(list.getChildAt(i)));
		}
	}
}

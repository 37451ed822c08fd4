/*
 * Drives Main's first page against the posts server that the class rule starts once for the whole
 * class, and also calls PostController directly. Most tests build Main and use
 * PostsServer.waitUntil to wait until the list holds three rows, which is how many posts the
 * server returns. Some tests swap the AsyncTask executor for a list, so a load runs only when the
 * test starts it, either on its own thread or inline. One test points the shared server property
 * at a closed port and restores it in a finally block, because every later test reads that same
 * property.
 */
package ir.dalvoria;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import ir.dalvoria.Adapter.SharedPreference;
import ir.dalvoria.Controler.PostController;
import ir.dalvoria.Model.Post;
import ir.dalvoria.Post.Post_Play;
import ir.dalvoria.style.DoubleBounce;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live list on Main's first page, read from the posts server stand-in, and PostController's
 * queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {

	/**
	 * As a class rule, the server process starts before the first test and is destroyed after the
	 * last, so every test shares one process and one port property.
	 */
	@ClassRule
	public static final PostsServer server = new PostsServer();

	/**
	 * Whole text expected in the no_internet view when the server can't be reached, trailing space
	 * included, since it is compared with assertEquals.
	 */
	private static final String CONNECTION_PROBLEM = "مشکل در برقراری ارتباط .لطفا دوباره تلاش نمایید. ";

	private Main main;
	private ListView list;

	/**
	 * Tests that call this start with a fully loaded list, so a row index can be clicked right
	 * away.
	 */
	private void openMain() throws Exception {
		main = Robolectric.buildActivity(Main.class).setup().visible().get();
		list = (ListView) main.findViewById(R.id.post_list);
		PostsServer.waitUntil(() -> list.getChildCount() == 3);
	}

	/**
	 * With null active network info, the shadow ConnectivityManager reports no connection; the
	 * refresh path checks this before it loads anything.
	 */
	private void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** What the swipe gesture does: the layout calls its refresh listener. */
	private static void pullToRefresh(Main main) {
		// No real swipe can be dispatched here, so reflection fetches the layout's private
		// listener and calls it with TOP, as a pull from the top would.
		SwipyRefreshLayout swipy = (SwipyRefreshLayout) main.findViewById(R.id.swipyrefreshlayout);
		ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(swipy, "mListener").onRefresh(SwipyRefreshLayoutDirection.TOP);
	}

	@Test
	public void listShowsEveryPostWithTheLabelOnlyOnPlayingOnes() throws Exception {
		// The load is held back until the spinner has been seen.
		final List<Runnable> loads = new ArrayList<Runnable>();
		// Queued instead of run, the load stays pending, so the progress bar is still visible when
		// it is checked below.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		main = Robolectric.buildActivity(Main.class).setup().visible().get();
		ProgressBar progress = (ProgressBar) main.findViewById(R.id.progress);
		assertTrue(progress.getIndeterminateDrawable() instanceof DoubleBounce);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Running the queued load on a separate thread lets its network call proceed while
		// waitUntil idles the main looper to deliver the result.
		new Thread(loads.get(0)).start();
		list = (ListView) main.findViewById(R.id.post_list);
		PostsServer.waitUntil(() -> list.getChildCount() == 3);
		assertEquals(View.GONE, progress.getVisibility());

		// The playing label is the fourth text only because it is visible: texts skips views that
		// aren't VISIBLE, so the second row's three texts show its label is hidden.
		assertEquals(Arrays.asList("حاج علی رضایی", "هیأت محبان الحسین", "شب اول محرم، ساعت ۲۱", "در حال پخش"),
				PostsServer.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("کربلایی حسن موسوی", "هیأت انصار المهدی", "مراسم صبح تاسوعا"),
				PostsServer.texts(list.getChildAt(1)));
		assertTrue(PostsServer.texts(list.getChildAt(2)).contains("در حال پخش"));
		final View avatar = list.getChildAt(0).findViewById(R.id.maddah_image);
		// Picasso sets its own drawable type once the avatar image has loaded, which happens after
		// the rows appear, so this needs its own wait.
		PostsServer.waitUntil(() -> ((android.widget.ImageView) avatar).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
	}

	@Test
	public void pullToRefreshReloadsAndOfflineShowsTheNoInternetMessage() throws Exception {
		openMain();
		SwipyRefreshLayout swipy = (SwipyRefreshLayout) main.findViewById(R.id.swipyrefreshlayout);
		// The old adapter is kept so the wait can tell a reload from the rows already shown; the
		// refresh must install a new adapter.
		final Object adapter = list.getAdapter();
		pullToRefresh(main);
		assertTrue(swipy.isRefreshing());
		PostsServer.waitUntil(() -> list.getAdapter() != adapter && list.getChildCount() == 3);
		assertFalse(swipy.isRefreshing());

		goOffline();
		pullToRefresh(main);
		// Offline, the refresh ends at once: refreshing is already false and the no-internet panel
		// is shown, with no load started.
		assertFalse(swipy.isRefreshing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.no_internet_show_hide).getVisibility());
		assertEquals(main.getString(R.string.no_internet) + "\n" + main.getString(R.string.no_internet2),
				((TextView) main.findViewById(R.id.no_internet)).getText().toString());
	}

	@Test
	public void tapOnAPlayingPostOpensThePlayerAndOnAnotherTheDialog() throws Exception {
		openMain();
		// Row 0 holds a playing post, so the tap starts Post_Play; the tapped post is passed on
		// through SharedPreference as a one-element list.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Post_Play.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ArrayList<Post> handedOn = new SharedPreference().getFavorites(main);
		assertEquals(1, handedOn.size());
		assertEquals("حاج علی رضایی", handedOn.get(0).getMaddah_name());

		list.performItemClick(list.getChildAt(1), 1, 1);
		// Row 1 isn't playing, so no activity starts; a dialog opens instead, and its button
		// closes it.
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.dialog_text),
				((TextView) dialog.findViewById(R.id.dialog_main_text)).getText().toString());
		dialog.findViewById(R.id.dialog_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void queriesByCategoryTagAndId() {
		PostController posts = new PostController();
		// For category "tehran", posts 1 and 3 come back in that order; tag "sobh" matches only
		// post 2.
		assertEquals(Arrays.asList(1, 3), ids(posts.get_Post_byCATEGORY("tehran")));
		assertEquals(Arrays.asList(2), ids(posts.get_Post_byTAG("sobh")));
		Post post = posts.get_Post_byID(2);
		assertEquals("هیأت انصار المهدی", post.getHeyat());
		assertFalse(post.getIsplayig());
		assertTrue(post.getAudio_url().endsWith("/live/2.mp3"));
		// An unknown id gives null.
		assertNull(posts.get_Post_byID(99));
	}

	@Test
	public void leavingBeforeTheLoadsEndDoesNotCrash() {
		final List<Runnable> loads = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup().visible();
		pullToRefresh(controller.get());
		// One load comes from the launch and one from the refresh; both are still queued when the
		// activity is destroyed.
		assertEquals(2, loads.size());
		controller.pause().stop().destroy();
		// The loads run after destroy, and idling delivers their results to the destroyed
		// activity, which must not crash.
		for (Runnable load : loads) load.run();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void aServerThatDoesNotAnswerShowsTheConnectionMessageAndARefreshLoadsTheList() throws Exception {
		String address = System.getProperty(PostController.SERVER);
		// Binding port 0 and then closing the socket gives a port that was free a moment ago, so
		// connections to it are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty(PostController.SERVER, "http://localhost:" + closed.getLocalPort() + "/");
		try {
			// With the connection refused, getAllPosts returns null.
			assertNull(new PostController().getAllPosts());
			main = Robolectric.buildActivity(Main.class).setup().visible().get();
			final TextView message = (TextView) main.findViewById(R.id.no_internet);
			PostsServer.waitUntil(() -> message.isShown());
			assertEquals(CONNECTION_PROBLEM, message.getText().toString());
			assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
		} finally {
			// Restored in finally, so even a failed assertion doesn't leave later tests pointed at
			// the dead port.
			System.setProperty(PostController.SERVER, address);
		}
		// The address is back, so this refresh loads the real list, and tapping its first row
		// opens the player.
		pullToRefresh(main);
		list = (ListView) main.findViewById(R.id.post_list);
		PostsServer.waitUntil(() -> list.getChildCount() == 3);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(Post_Play.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Keeps the list's order, so results compare directly with the expected id lists.
	 */
	private static List<Integer> ids(List<Post> posts) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Post post : posts) ids.add(post.getId());
		return ids;
	}
}

/*
 * Before each test a single post is saved through SharedPreference, and Post_Play opens with it.
 * The tests check the texts shown, what is stored in "Post_Option", the service request, the
 * offline overlay and its refresh button, the reaction to status broadcasts, the share chooser and
 * what back does. Network state is switched through the shadow ConnectivityManager.
 */
package ir.dalvoria;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import ir.dalvoria.Adapter.SharedPreference;
import ir.dalvoria.Model.Post;
import ir.dalvoria.Post.Post_Play;
import ir.dalvoria.Service.musicservice;
import ir.dalvoria.style.Wave;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen, opened with the post that the list hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private Context context;
	private ShadowApplication app;
	/**
	 * Kept on the first call so that going online again restores the same NetworkInfo that went
	 * offline.
	 */
	private NetworkInfo network;

	@Before
	public void handOnAPost() {
		context = RuntimeEnvironment.getApplication();
		app = shadowOf(RuntimeEnvironment.getApplication());
		Post post = new Post();
		post.setId(7);
		post.setMaddah_name("حاج علی رضایی");
		post.setHeyat("هیأت محبان الحسین");
		post.setInfo("شب اول");
		post.setInfo1("تهران");
		post.setInfo2("مداحی");
		post.setAudio_url("http://localhost/live/7.mp3");
		post.setIsplayig(true);
		// Saved as a one-item list; the screen takes its post from this storage.
		new SharedPreference().savePost(context, Arrays.asList(post));
	}

	private void setOnline(boolean online) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (network == null) network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
	}

	@Test
	public void showsThePostStoresItAndStartsPlaying() {
		Post_Play play = Robolectric.buildActivity(Post_Play.class).setup().get();
		// Gathers the texts under the parent of the name view, in order: the two names, the
		// status, the three info fields and the share label.
		assertEquals(Arrays.asList("حاج علی رضایی", "هیأت محبان الحسین", "در حال پخش", "شب اول", "تهران", "مداحی",
				play.getString(R.string.share)), PostsServer.texts((View) play.findViewById(R.id.maddah_name_play).getParent()));
		// The loading spinner draws the Wave sprite as its indeterminate drawable.
		assertTrue(((ProgressBar) play.findViewById(R.id.post_view_progress_main)).getIndeterminateDrawable() instanceof Wave);
		SharedPreferences option = context.getSharedPreferences("Post_Option", Context.MODE_PRIVATE);
		assertEquals("http://localhost/live/7.mp3", option.getString("Audio_Url", null));
		assertEquals("هیأت محبان الحسین", option.getString("Heyat", null));
		// Opening the screen must not add the post to the favourites.
		assertEquals(0, new SharedPreference().getFavorites(context).size());

		// Opening the screen must start musicservice with ACTION_First.
		Intent started = app.getNextStartedService();
		assertEquals(musicservice.class.getName(), started.getComponent().getClassName());
		assertEquals(musicservice.ACTION_First, started.getAction());
	}

	@Test
	public void offlineShowsTheOverlayAndItsRefreshRetriesOnceOnline() {
		// Set before building the activity so it is already offline when it is created.
		setOnline(false);
		Post_Play play = Robolectric.buildActivity(Post_Play.class).setup().visible().get();
		View overlay = play.findViewById(R.id.no_internet_show_hide);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(play.getString(R.string.no_internet) + "\n" + play.getString(R.string.no_internet2),
				((TextView) play.findViewById(R.id.no_internet)).getText().toString());
		// While offline, no service is started.
		assertNull(app.getNextStartedService());

		play.findViewById(R.id.refresh).performClick();
		// The refresh acts after a delay that 1100 ms of looper time covers; while still offline
		// it starts nothing and leaves the overlay shown.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertNull(app.getNextStartedService());
		assertEquals(View.VISIBLE, overlay.getVisibility());

		setOnline(true);
		play.findViewById(R.id.refresh).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Once back online, the same refresh starts the service and hides the overlay.
		assertEquals(musicservice.ACTION_First, app.getNextStartedService().getAction());
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void statusBroadcastsShowAndHideTheSpinnerAndCodeTwoTellsOfNoBroadcast() {
		Post_Play play = Robolectric.buildActivity(Post_Play.class).setup().get();
		View spinner = play.findViewById(R.id.post_view_progress_main);
		// The spinner is hidden until a code arrives; 3 shows it and 1 hides it again.
		assertEquals(View.GONE, spinner.getVisibility());
		play.sendBroadcast(new Intent("test").putExtra("progress", 3));
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, spinner.getVisibility());
		play.sendBroadcast(new Intent("test").putExtra("progress", 1));
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, spinner.getVisibility());

		// Code 2 shows the overlay with the no-broadcast message and hides the refresh button,
		// since retrying cannot help.
		play.sendBroadcast(new Intent("test").putExtra("progress", 2));
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, play.findViewById(R.id.no_internet_show_hide).getVisibility());
		assertEquals("این هیأت در این ساعت پخش زنده ندارد.",
				((TextView) play.findViewById(R.id.no_internet)).getText().toString());
		assertEquals(View.GONE, play.findViewById(R.id.refresh).getVisibility());
	}

	@Test
	public void shareOpensAChooserWithTheLink() {
		Post_Play play = Robolectric.buildActivity(Post_Play.class).setup().get();
		play.findViewById(R.id.play_share_button).performClick();
		Intent chooser = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The text being shared must contain the site link.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://live.example/fa/live"));
	}

	@Test
	public void backSendsTheStopRequestAndStopsTheService() {
		Post_Play play = Robolectric.buildActivity(Post_Play.class).setup().get();
		// Clears the request made on opening, so that only the one sent by back is read.
		app.clearStartedServices();
		play.onBackPressed();
		assertTrue(play.isFinishing());
		// Back sends ACTION_STOP to the service and then stops the service.
		assertEquals(musicservice.ACTION_STOP, app.getNextStartedService().getAction());
		assertEquals(musicservice.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}
}

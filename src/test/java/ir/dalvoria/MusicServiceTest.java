/*
 * Each test stores the post's values in the "Post_Option" preferences and registers media info for
 * AUDIO so the shadow player can prepare. It then creates the service and drives it with
 * startCommand and looper time. The service reports status codes as "test" broadcasts with a
 * "progress" extra, and broadcasts() reads them and empties the list each time. The notification
 * is read under id 0.
 */
package ir.dalvoria;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ir.dalvoria.Service.musicservice;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The streaming service, given what the player screen stores and sends. The stream host can't be
 * had: Robolectric's media player plays the stored address once it has that address's media info
 * (a one-minute stream, ready half a second after it is asked for).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	private static final String AUDIO = "http://localhost/live/7.mp3";

	private Application app;
	private ServiceController<musicservice> service;

	@Before
	public void storeThePost() {
		app = RuntimeEnvironment.getApplication();
		// These are the keys that the player screen stores and that the service reads for the
		// stream address and the two notification texts.
		app.getSharedPreferences("Post_Option", Context.MODE_PRIVATE).edit().putString("Audio_Url", AUDIO)
				.putString("Maddahname", "حاج علی رضایی").putString("Heyat", "هیأت محبان الحسین").commit();
		// Preparation ends 500 ms after it is requested, so play(600) passes it; the stream runs
		// for 60000 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(60000, 500));
		// Only create runs here; each send then delivers one onStartCommand.
		service = Robolectric.buildService(musicservice.class).create();
	}

	private void send(String action) {
		// Delivers the action through startCommand with flags 0 and start id 1.
		service.withIntent(new Intent(app, musicservice.class).setAction(action)).startCommand(0, 1);
	}

	private void play(long millis) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The status codes broadcast since the last call. */
	private List<Integer> broadcasts() {
		List<Integer> codes = new ArrayList<Integer>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			// Other broadcast actions are skipped, and a missing extra shows up as -1.
			if (intent.getAction().equals("test")) codes.add(intent.getIntExtra("progress", -1));
		}
		// Clearing makes each call return only the codes sent since the previous call.
		shadowOf(app).clearBroadcastIntents();
		return codes;
	}

	/** The player that the service holds now. */
	private MediaPlayer player() {
		// Reads the private field mp by reflection, since the service may swap in a new player
		// after a request.
		return ReflectionHelpers.getField(service.get(), "mp");
	}

	private Notification shown() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns null once no notification with id 0 is posted.
		return shadowOf(manager).getNotification(0);
	}

	@Test
	public void firstPlayReportsAndShowsThePlayingNotificationWithWorkingButtons() {
		send(musicservice.ACTION_First);
		// Code 3 is broadcast right away when playback is requested, and code 4 only after the 500
		// ms preparation.
		assertEquals(Arrays.asList(3), broadcasts());
		play(600);
		assertEquals(Arrays.asList(4), broadcasts());

		assertEquals(R.layout.notification, shown().contentView.getLayoutId());
		// The notification shade hands the tapped button's PendingIntent on.
		final List<PendingIntent> taps = new ArrayList<PendingIntent>();
		// Inflating the RemoteViews with an interaction handler records each button's
		// PendingIntent instead of sending it.
		View view = shown().contentView.apply(app, null, (button, intent, response) -> taps.add(intent));
		assertEquals("حاج علی رضایی", ((TextView) view.findViewById(R.id.notification_songname_textview)).getText().toString());
		assertEquals("هیأت محبان الحسین", ((TextView) view.findViewById(R.id.notification_heyatname_textview)).getText().toString());
		view.findViewById(R.id.notification_play_pouse).performClick();
		view.findViewById(R.id.notification_exit).performClick();
		assertEquals(2, taps.size());
		// The play button's intent must be a service intent that the package manager resolves to
		// musicservice.
		assertTrue(shadowOf(taps.get(0)).isServiceIntent());
		assertEquals(musicservice.ACTION_PLAY, shadowOf(taps.get(0)).getSavedIntent().getAction());
		assertEquals(musicservice.class.getName(),
				app.getPackageManager().resolveService(shadowOf(taps.get(0)).getSavedIntent(), 0).serviceInfo.name);
		assertEquals(musicservice.ACTION_STOP, shadowOf(taps.get(1)).getSavedIntent().getAction());
	}

	@Test
	public void playStopsAndStartsAgain() {
		send(musicservice.ACTION_First);
		play(600);
		broadcasts();
		send(musicservice.ACTION_PLAY);
		// Sending PLAY while the stream plays reports 1 and switches the notification to the
		// second layout.
		assertEquals(Arrays.asList(1), broadcasts());
		assertEquals(R.layout.notification2, shown().contentView.getLayoutId());

		send(musicservice.ACTION_PLAY);
		play(600);
		// Sending PLAY again prepares the stream anew, so 3 comes at once and 4 after preparation.
		assertEquals(Arrays.asList(3, 4), broadcasts());
		assertEquals(R.layout.notification, shown().contentView.getLayoutId());
	}

	@Test
	public void stopReportsAndRemovesTheNotification() {
		send(musicservice.ACTION_First);
		play(600);
		broadcasts();
		send(musicservice.ACTION_STOP);
		assertEquals(Arrays.asList(1), broadcasts());
		// Stopping cancels the notification, so id 0 is no longer found.
		assertNull(shown());
	}

	@Test
	public void theEndOfTheStreamShowsTheIdleNotificationAndReportsNoLiveBroadcast() {
		send(musicservice.ACTION_First);
		play(600);
		broadcasts();
		// Running past the 60 s length lets the stream finish on its own.
		play(60000);
		// The end of the stream reports 1 and then 2, and the notification switches to the second
		// layout.
		assertEquals(Arrays.asList(1, 2), broadcasts());
		assertEquals(R.layout.notification2, shown().contentView.getLayoutId());
	}

	@Test
	public void aReplacedOrLeftPlayerIsReleasedSoOnlyOneStreamPlays() {
		// The player is recorded after every step that may replace it, and after destroy every
		// recorded player must be released (state END).
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		players.add(player());
		send(musicservice.ACTION_First);
		players.add(player());
		// A second request while the first stream is still preparing.
		send(musicservice.ACTION_First);
		players.add(player());
		play(600);
		// Each of the two requests reports 3, but only one preparation completes with 4.
		assertEquals(Arrays.asList(3, 3, 4), broadcasts());
		send(musicservice.ACTION_First);
		players.add(player());
		play(600);
		// Play pressed off, then twice before the stream is ready.
		send(musicservice.ACTION_PLAY);
		send(musicservice.ACTION_PLAY);
		players.add(player());
		send(musicservice.ACTION_PLAY);
		play(600);
		// The first PLAY stops (1); the next two restart (3), and only one of them reaches 4.
		assertEquals(Arrays.asList(3, 4, 1, 3, 4), broadcasts());
		players.add(player());
		service.destroy();
		// END is the state that the shadow player enters after release.
		for (MediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}

/*
 * Hands MyFirebaseMessagingService Bundles shaped like the ones the platform delivers, then checks
 * what the shadow NotificationManager has recorded. With "gcm.n.e" set to "1", RemoteMessage
 * treats the Bundle as carrying a notification whose text is "gcm.n.body"; a Bundle without that
 * key is a data-only message. The field initializer gives each test a newly created service.
 */
package ir.dalvoria;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import ir.dalvoria.Service.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push delivery can't be had: the messages are handed to the service as the platform would.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final MyFirebaseMessagingService service =
			Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void aNotificationMessageIsShownAndOpensWelcome() {
		Bundle message = new Bundle();
		message.putString("gcm.n.e", "1");
		message.putString("gcm.n.body", "پخش زنده امشب ساعت ۲۱");
		service.onMessageReceived(new RemoteMessage(message));

		// The service posts under id 2, using the notification3 layout as its custom view;
		// inflating that view shows the body in the heyat name view, and the tap intent opens
		// Welcome.
		Notification shown = notifications().getNotification(2);
		assertEquals("پخش زنده امشب ساعت ۲۱", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(R.layout.notification3, shown.contentView.getLayoutId());
		View view = shown.contentView.apply(service, null);
		assertEquals("پخش زنده امشب ساعت ۲۱",
				((TextView) view.findViewById(R.id.notification_heyatname_textview)).getText().toString());
		assertEquals(Welcome.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void aDataMessageShowsNothing() {
		Bundle message = new Bundle();
		message.putString("heyat", "1");
		service.onMessageReceived(new RemoteMessage(message));
		// A data-only message must leave the notification manager empty.
		assertEquals(0, notifications().size());
	}
}

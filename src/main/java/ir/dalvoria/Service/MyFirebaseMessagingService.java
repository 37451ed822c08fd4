/*
 * Receives Firebase Cloud Messaging messages, logs their data payload, sender and notification
 * body, and turns the notification part into a local notification. The Firebase library calls
 * onMessageReceived, which hands the body text to SendNotification. SendNotification puts the body
 * into a custom layout and makes a tap open the Welcome activity.
 */
package ir.dalvoria.Service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.dalvoria.R;
import ir.dalvoria.Welcome;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The data payload is only logged and never reaches the shown notification.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message Data : " + remoteMessage.getData());
        }

        // Only messages with a notification part produce a local notification; data-only messages
        // end after logging.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Body:" + remoteMessage.getNotification().getBody());
            SendNotification(remoteMessage.getNotification().getBody());
        }

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Notification Message Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void SendNotification(String body) {

        try {
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification3);
            mRemoteViews.setTextViewText(R.id.notification_heyatname_textview, body);

            Intent intent = new Intent(this, Welcome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message
            // and refreshes it with the newest intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 2 /* Request code */, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.logo)
                    .setContentTitle("عقیق")
                    .setContentText(body)
                    .setAutoCancel(true)
                    .setLights(Color.BLUE, 1, 1)
                     .setContent(mRemoteViews)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager mNotifiManager;
            mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The fixed id 2 makes each new message replace the previous notification instead of
            // stacking. It is also distinct from id 0, which the music service uses.
            mNotifiManager.notify(2, notificationBuilder.build());

        } catch (Exception ex) {

            // Any failure while building or posting is only logged, so that message shows no
            // notification.
            Log.d("Exception", ex.toString());


        }


    }

}

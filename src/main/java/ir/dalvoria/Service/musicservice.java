/*
 * Streams one audio URL held in the "Post_Option" shared preferences and is driven by actions sent
 * in start intents. onStartCommand sends ACTION_First to FirstPlay, ACTION_PLAY to startPlay and
 * ACTION_STOP to stopPlay. Each play path replaces the MediaPlayer, prepares it asynchronously
 * and, once it is prepared, starts playback and posts an ongoing "playing" notification. When a
 * track completes or is stopped, a "stopped" notification is shown. Both notifications use id 0,
 * and their buttons send ACTION_PLAY or ACTION_STOP back here. State changes go out as broadcasts
 * with action "test" and an int extra "progress" (1–4). Picasso loads the cover image into
 * myBitmap.
 */
package ir.dalvoria.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import ir.dalvoria.R;

import java.io.IOException;

public class musicservice extends Service {


    /**
     * Matched by exact string in onStartCommand; the notification buttons build service intents
     * from these constants.
     */
    public static final String ACTION_STOP = "xxx.yyy.zzz.ACTION_STOP";
    public static final String ACTION_PLAY = "xxx.yyy.zzz.ACTION_PLAY";
    public static final String ACTION_PAUSE = "xxx.yyy.zzz.ACTION_PAUSE";
    public static final String ACTION_First = "xxx.yyy.zzz.ACTION_First";
    public static final String ACTION_Kill = "xxx.yyy.zzz.ACTION_kill";

    /**
     * Released and recreated on every new play, so listeners must be set on each fresh instance.
     */
    private MediaPlayer mp;

    private Context context;
    private RemoteViews mRemoteViews1;
    private RemoteViews mRemoteViews;
    /**
     * Kept in a field because Picasso holds its Target only weakly; a local Target could be
     * collected before the image arrives.
     */
    private Target loadtarget;
    /**
     * The most recently loaded cover. Because loading is asynchronous, a notification is built
     * with the bitmap from an earlier load, which is null the first time.
     */
    private Bitmap myBitmap;
    Notification mNotification, mNotification1;
    NotificationManager mNotifiManager;
    NotificationManager mNotifiManager1;


    @Override
    public void onCreate() {

        context = this;

        // Creating the player here means the isPlaying checks and onDestroy have a non-null player
        // before any play request.
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts the service, and it is ignored.
        if (intent != null) {

            try {

                String action = intent.getAction();

                if (TextUtils.isEmpty(action)) return super.onStartCommand(intent, flags, startId);

                // Any other action, including ACTION_PAUSE and ACTION_Kill, matches no branch and
                // has no effect.
                if (action.equals(ACTION_First)) {

                    FirstPlay();

                } else if (action.equals(ACTION_PLAY)) {

                    startPlay();
                } else if (action.equals(ACTION_STOP)) {

                    stopPlay();
                }

            } catch (Exception ex) {
                Log.d("Exception", ex.toString());
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Both branches do the same work, except that a playing track is stopped first. The sequence
     * is: broadcast 3, replace the player, then prepare. When prepared, playback starts, the
     * playing notification is shown and 4 is broadcast. On completion, 1 is broadcast, the stopped
     * notification is shown, then 2 is broadcast.
     */
    private void FirstPlay() {

        try {

            // If the key was never stored, the preference default "-1" is used as the data source.
            String Url = Post_option("Audio_Url");

            if (!mp.isPlaying()) {

                sendBroadcastMessage("test", 3, "progress");

                mp.release();
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(Url);
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        showControllerInNotification1();
                        sendBroadcastMessage("test", 4, "progress");
                    }
                });

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sendBroadcastMessage("test", 1, "progress");
                        showControllerInNotification();
                        sendBroadcastMessage("test", 2, "progress");

                    }
                });

            } else {

                // Stopping before release halts the current stream before the new one is set up.
                mp.stop();
                sendBroadcastMessage("test", 3, "progress");

                mp.release();
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

                mp.setDataSource(Url);
                mp.prepareAsync();

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sendBroadcastMessage("test", 1, "progress");
                        showControllerInNotification();
                        sendBroadcastMessage("test", 2, "progress");
                    }
                });

                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {

                        player.start();
                        showControllerInNotification1();
                        sendBroadcastMessage("test", 4, "progress");
                    }
                });
            }
        } catch (
                IllegalArgumentException e
                )

        {
            // Failures are only logged, so no broadcast follows the earlier progress 3.
            Log.d("IllegalArgument", e.getMessage());
            e.printStackTrace();
        } catch (
                SecurityException e
                )

        {
            e.printStackTrace();
        } catch (
                IllegalStateException e
                )

        {
            e.printStackTrace();
        } catch (
                IOException e
                )

        {
            e.printStackTrace();
        }

    }

    /**
     * Acts as a toggle. A playing track is stopped (not paused), so the next ACTION_PLAY builds a
     * new player and streams from the start. For example, pressing play twice gives stop, then a
     * restart from position 0.
     */
    private void startPlay() {

        if (mp.isPlaying()) {

            // After stop the player cannot start again without preparing, which is why the other
            // branch always builds a new one.
            mp.stop();
            showControllerInNotification();
            sendBroadcastMessage("test", 1, "progress");
        } else if (!mp.isPlaying() && mp != null) {

            String Url = Post_option("Audio_Url");

            try {

                mp.release();
                mp = new MediaPlayer();
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.setDataSource(Url);
                mp.prepareAsync();

                // Unlike FirstPlay, completion here broadcasts only 1, never 2.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        sendBroadcastMessage("test", 1, "progress");
                        showControllerInNotification();
                    }
                });

                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {

                        player.start();
                        showControllerInNotification1();
                        // Progress 3 and 4 are sent back to back here, whereas FirstPlay sends 3
                        // before preparing.
                        sendBroadcastMessage("test", 3, "progress");
                        sendBroadcastMessage("test", 4, "progress");
                    }
                });

            } catch (Exception ex) {

                Log.d("startPlay", ex.toString());
            }
        }
    }

    private void pausePlay() {
    }

    /**
     * Stops playback if it is running, reports 1, and removes the notification. Cancelling id 0
     * removes whichever of the two layouts is showing, because both share that id.
     */
    private void stopPlay() {

        try {

            if (mp.isPlaying()) {
                mp.stop();
            }

            sendBroadcastMessage("test", 1, "progress");

            NotificationManager mNotifiManager;
            mNotifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifiManager.cancel(0);

        } catch (Exception ex) {

            Log.d("stopPlay", ex.toString());

        }


    }

    /**
     * Cancels the shared notification and frees the player so no stream keeps running after the
     * service ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationManager mNotifiManager;
        mNotifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifiManager.cancel(0);

        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();

    }

    /**
     * Sends a broadcast whose action is intentFilterName. The int extra is added only when arg1 is
     * not -1 and the key is non-null. For example, ("test", 4, "progress") sends action "test"
     * with progress=4; ("test", -1, "progress") sends no extra.
     */
    private void sendBroadcastMessage(String intentFilterName, int arg1, String extraParameter) {

        Intent intent = new Intent(intentFilterName);

        if (arg1 != -1 && extraParameter != null) {
            intent.putExtra(extraParameter, arg1);
        }

        sendBroadcast(intent);
    }

    /**
     * Returns the same value as Post_option("Audio_Url").
     */
    private String Audio_Url() {
        SharedPreferences preferences = context.getSharedPreferences("Post_Option", Context.MODE_PRIVATE);
        return preferences.getString("Audio_Url", "-1");
    }

    /**
     * Posts the "stopped" notification with layout notification2; the RemoteViews is created once
     * and reused on later calls.
     */
    private void showControllerInNotification() {

        if (mRemoteViews1 == null) {
            mRemoteViews1 = new RemoteViews(getPackageName(), R.layout.notification2);
        }

        Intent playIntent = new Intent(ACTION_PLAY);
        Intent pauseIntent = new Intent(ACTION_PAUSE);
        Intent exitIntent = new Intent(ACTION_STOP);

        // All three use request code 0, but their intents differ in action, so each yields its own
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String url = Post_option("Image_Url");

        // Starts an asynchronous load. The image set below is whatever an earlier load stored;
        // this load shows only at the next notification build.
        loadBitmap(url);

        mRemoteViews1.setOnClickPendingIntent(R.id.notification_exit2, pendingIntent);
        mRemoteViews1.setOnClickPendingIntent(R.id.notification_play_pouse2, playPendingIntent);

        mRemoteViews1.setImageViewBitmap(R.id.notification_image2, myBitmap);
        // Missing preference keys show the default "-1" as text.
        mRemoteViews1.setTextViewText(R.id.notification_songname_textview2, Post_option("Maddahname"));
        mRemoteViews1.setTextViewText(R.id.notification_heyatname_textview2, Post_option("Heyat"));

        // Ongoing, so the user cannot swipe it away; only cancel(0) in stopPlay or onDestroy
        // removes it.
        mNotification1 = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.logo)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews1)
                .build();

        mNotifiManager1 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 makes this replace the playing notification in place.
        mNotifiManager1.notify(0, mNotification1);

    }

    /**
     * The Target is built once and reused for every URL, and a loaded image only updates myBitmap.
     */
    public void loadBitmap(String url) {
        if (loadtarget == null) loadtarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // loading of the bitmap was a success
                handleLoadedBitmap(bitmap);
            }

            // On failure myBitmap keeps its earlier value, which may be null.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        Picasso.with(this).load(url).into(loadtarget);
    }

    public void handleLoadedBitmap(Bitmap b) {
        myBitmap = b;
    }

    /**
     * Reads a string from the "Post_Option" preferences and returns "-1" when the key is absent.
     */
    private String Post_option(String key) {

        SharedPreferences preferences = context.getSharedPreferences("Post_Option", Context.MODE_PRIVATE);
        return preferences.getString(key, "-1");

    }


    /**
     * Posts the "playing" notification with layout notification; apart from the layout and view
     * ids, it is built the same way as showControllerInNotification.
     */
    private void showControllerInNotification1() {

        if (mRemoteViews == null) mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification);


        Intent playIntent = new Intent(ACTION_PLAY);
        Intent pauseIntent = new Intent(ACTION_PAUSE);
        Intent exitIntent = new Intent(ACTION_STOP);

        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, exitIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String url = Post_option("Image_Url");

        loadBitmap(url);

        mRemoteViews.setOnClickPendingIntent(R.id.notification_exit, pendingIntent);
        // This button sends ACTION_PLAY, which startPlay treats as a toggle, so pressing it during
        // playback stops the track.
        mRemoteViews.setOnClickPendingIntent(R.id.notification_play_pouse, playPendingIntent);

        mRemoteViews.setImageViewBitmap(R.id.notification_image, myBitmap);
        mRemoteViews.setTextViewText(R.id.notification_songname_textview, Post_option("Maddahname"));
        mRemoteViews.setTextViewText(R.id.notification_heyatname_textview, Post_option("Heyat"));

        mNotification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.logo)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews)
                .build();

        mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifiManager.notify(0, mNotification);


    }


}

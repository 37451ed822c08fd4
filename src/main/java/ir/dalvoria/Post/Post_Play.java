/*
 * Shows a playback screen for one audio post. It takes the first entry from the SharedPreference
 * favorites, copies its fields into the "Post_Option" preferences, and fills the labels and image
 * from it. Playback runs in musicservice: startPlaying sends it ACTION_First when a network is
 * present, and stopPlaying sends ACTION_STOP. While the screen is resumed, a receiver listening
 * for the "test" action reads an integer "progress" extra and uses it to show or hide the loading
 * wave and a notice overlay. onResume registers that receiver first and starts playback only when
 * the service is not already running.
 */
package ir.dalvoria.Post;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.dalvoria.Adapter.SharedPreference;
import ir.dalvoria.Model.Post;
import ir.dalvoria.R;
import ir.dalvoria.Service.musicservice;
import ir.dalvoria.style.Wave;

import java.util.List;

public class Post_Play extends AppCompatActivity {

    private Typeface mTypeface;
    private ImageView post_view_maddah_imageview;
    private TextView post_view_info_textview;
    private TextView post_view_info2_textview;
    private TextView post_view_info3_textview;
    private TextView no_internet;
    private TextView post_item_proggres_isplaying_play;
    private ProgressBar post_view_progress_main;
    private LinearLayout post_view_main_linearlayout;
    private Wave wave;
    private String Audio_Url;
    private MediaPlayer player;
    private Bitmap myBitmap;
    private Context context;
    private TextView maddah_name_play;
    private TextView heyat_name_play;
    private Button play_share_button;
    private ImageView refresh;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set by the broadcast receiver: reset to 0 when progress is 1, and set to 1 when progress is
     * 3 or 4.
     */
    int count = 0;
    /**
     * Index 0 (white) is the color given to the loading wave in onCreate.
     */
    int[] colors = {
            Color.parseColor("#ffffff"),
            Color.parseColor("#009900"),
            Color.parseColor("#00BD9C"),
            Color.parseColor("#227FBB"),
            Color.parseColor("#7F8C8D"),
            Color.parseColor("#FFCC5C"),
            Color.parseColor("#D55400"),
            Color.parseColor("#6f6f6f")
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_view);

        context = this;

        // All setup shares one try block. Any exception, such as get(0) on an empty favorites
        // list, is logged with tag "Exception", and every step after it is skipped.
        try {
            mTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));
            post_view_maddah_imageview = (ImageView) findViewById(R.id.post_view_maddah_imageview);

            post_view_info_textview = (TextView) findViewById(R.id.post_view_info_textview);
            post_view_info_textview.setTypeface(mTypeface);
            post_view_info2_textview = (TextView) findViewById(R.id.post_view_info2_textview);
            post_view_info2_textview.setTypeface(mTypeface);
            post_view_info3_textview = (TextView) findViewById(R.id.post_view_info3_textview);
            post_view_info3_textview.setTypeface(mTypeface);
            post_item_proggres_isplaying_play = (TextView) findViewById(R.id.post_item_proggres_isplaying_play);
            post_item_proggres_isplaying_play.setTypeface(mTypeface);

            post_view_progress_main = (ProgressBar) findViewById(R.id.post_view_progress_main);
            wave = new Wave();
            // The wave is sized to 50x50 and becomes the bar's indeterminate drawable. It stays
            // hidden until the receiver reports progress 0, 3 or 4.
            wave.setBounds(0, 0, 50, 50);
            wave.setColor(colors[0]);
            post_view_progress_main.setIndeterminateDrawable(wave);
            post_view_progress_main.setVisibility(View.GONE);
            //play_share_button
            play_share_button = (Button) findViewById(R.id.play_share_button);
            play_share_button.setTypeface(mTypeface);

            play_share_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The shared text is the fixed Persian caption followed by a space, the link
                    // and a newline.
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "پخش زنده صوتی هیأت\u200cها در اپلیکیشن عقیق" + " " + "http://live.example/fa/live" + "\n");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "عقیق");
                    startActivity(Intent.createChooser(sharingIntent, "به اشتراک گذاری با استفاده از "));
                }
            });
           
            maddah_name_play = (TextView) findViewById(R.id.maddah_name_play);
            maddah_name_play.setTypeface(mTypeface);
            heyat_name_play = (TextView) findViewById(R.id.heyat_name_play);
            heyat_name_play.setTypeface(mTypeface);
            // The first favorite is read and then removed, so each opening of this screen consumes
            // one entry. The next opening reads whatever entry is first afterwards.
            SharedPreference sp = new SharedPreference();
            List<Post> post_list = sp.getFavorites(this);
            Post post = post_list.get(0);
            Audio_Url = post.getAudio_url();
            sp.removeFavorite(this, post_list.get(0));
            // Any other reader of this file must use the file name "Post_Option" and the key names
            // below exactly as they are written.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("Post_Option", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("Audio_Url", Audio_Url);
            editor.putString("Image_Url", post.getImage());
            editor.putString("Maddahname", post.getMaddah_name());
            editor.putString("Heyat", post.getHeyat());
            editor.putString("Info", post.getInfo());
            editor.putString("yeka_image", post.getYeka_image());
            editor.putString("info1", post.getInfo1());
            editor.putString("info2", post.getInfo2());
            // commit writes synchronously, so these values are stored before onResume can start
            // the service.
            editor.commit();
            maddah_name_play.setText(post.getMaddah_name());
            heyat_name_play.setText(post.getHeyat());
            post_view_info_textview.setText(post.getInfo());
            post_view_info2_textview.setText(post.getInfo1());
            post_view_info3_textview.setText(post.getInfo2());
            // Picasso loads yeka_image asynchronously into the header image. The other text fields
            // are already set by this point.
            Picasso.with(context)
                    .load(post.getYeka_image())
                    .into(post_view_maddah_imageview);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }


    }


    @Override
    public void onBackPressed() {
        // The fade transition is applied, then the service gets ACTION_STOP and is stopped.
        // onDestroy sends the same stop again once the finish completes.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        stopPlaying();
        Intent pop = new Intent(this, musicservice.class);
        stopService(pop);
    }

    /**
     * These strings are sent to musicservice, either as an intent action or as the "first_play"
     * extra.
     */
    public static final String ACTION_PLAY = "xxx.yyy.zzz.ACTION_PLAY";
    public static final String ACTION_STOP = "xxx.yyy.zzz.ACTION_STOP";
    public static final String ACTION_PAUSE = "xxx.yyy.zzz.ACTION_PAUSE";
    public static final String ACTION_First = "xxx.yyy.zzz.ACTION_First";

    /**
     * When connected, the service is started with both its action and its "first_play" extra set
     * to ACTION_First, and the overlay is hidden. Otherwise the overlay shows two joined string
     * resources and a refresh icon.
     */
    public void startPlaying() {
        if (isNetworkConnected()) {
            Intent intent = new Intent(this, musicservice.class).putExtra("first_play", ACTION_First);
            intent.setAction(ACTION_First);
            startService(intent);
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
            rl.setVisibility(View.GONE);
        } else {
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
            rl.setVisibility(View.VISIBLE);
            no_internet = (TextView) findViewById(R.id.no_internet);
            no_internet.setTypeface(mTypeface);
            no_internet.setText(getResources().getString(R.string.no_internet) + "\n" + getResources().getString(R.string.no_internet2));
            refresh = (ImageView) findViewById(R.id.refresh);
            refresh.setVisibility(View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon turns from 0 to 360 degrees about its own center (pivot 0.5, 0.5),
                    // once, over 1000 ms at constant speed.
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(1000);
                    rotate.setInterpolator(new LinearInterpolator());
                    rotate.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The network is checked again only when the spin ends. If there is
                            // still no network, nothing changes and the user can tap again.
                            if (isNetworkConnected()) {
                                RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
                                rl.setVisibility(View.GONE);
                                startPlaying();
                            } else if (!isNetworkConnected()) {

                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    refresh = (ImageView) findViewById(R.id.refresh);
                    refresh.startAnimation(rotate);
                }
            });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void stopPlaying() {
        // The action is ACTION_STOP, while the "first_play" extra carries ACTION_PLAY. Because
        // startService is used, a service that is not running is created in order to receive this
        // intent.
        Intent intent = new Intent(this, musicservice.class).putExtra("first_play", ACTION_PLAY);
        intent.setAction(ACTION_STOP);
        startService(intent);
    }


    private void registerBroadcastReceivers() {
        // The receiver from an earlier resume is let go, so only one stays registered.
        if (broadcastReceiver != null) unregisterReceiver(broadcastReceiver);
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra reads as 0 and shows the wave. Code 1 hides the wave. Code 2
                // shows the overlay with a fixed "no live broadcast at this hour" message and
                // hides refresh, so there is no retry. Codes 3 and 4 show the wave. Any other
                // value is ignored.
                int progress = intent.getIntExtra("progress", 0);
                if (progress == 1) {
                    post_view_progress_main.setVisibility(View.GONE);
                    count = 0;
                } else if (progress == 0) {
                    post_view_progress_main.setVisibility(View.VISIBLE);
                } else if (progress == 2) {
                    RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
                    rl.setVisibility(View.VISIBLE);
                    no_internet = (TextView) findViewById(R.id.no_internet);
                    no_internet.setTypeface(mTypeface);
                    no_internet.setText("این هیأت در این ساعت پخش زنده ندارد.");
                    refresh = (ImageView) findViewById(R.id.refresh);
                    refresh.setVisibility(View.GONE);
                } else if (progress == 3) {
                    post_view_progress_main.setVisibility(View.VISIBLE);
                    count = 1;
                } else if (progress == 4) {
                    post_view_progress_main.setVisibility(View.VISIBLE);
                    count = 1;
                }
            }

        };
        // The receiver matches the plain action "test" and is registered through the context, so
        // any broadcast with that action reaches it while it stays registered.
        IntentFilter progressfilter = new IntentFilter("test");
        registerReceiver(broadcastReceiver, progressfilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered before the service check, so updates from a service started
        // just below are received. Exceptions here are dropped without logging.
        try {
            registerBroadcastReceivers();
            if (!isMyServiceRunning(musicservice.class)) {
                startPlaying();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Any non-null active NetworkInfo counts as connected. If the manager is null, the
     * NullPointerException is caught and false is returned.
     */
    private boolean isNetworkConnected() {
        boolean connected = false;

        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );

            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();

            if (mNetworkInfo != null) {
                connected = true;
            }
        } catch (NullPointerException exception) {

        }

        return connected;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The one receiver still registered is unregistered here.
        unregisterReceiver(broadcastReceiver);
        // The same stop sequence as onBackPressed runs here, so a screen closed by other means
        // also stops the service.
        stopPlaying();
        Intent pop = new Intent(this, musicservice.class);
        stopService(pop);
    }


    /**
     * Compares the class name against every service reported by getRunningServices, returning true
     * at the first match and false if none match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }



    /**
     * doInBackground returns at once. The overlay is therefore shown on the UI thread before that
     * empty step and hidden again right after it.
     */
    private class Player extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
            rl.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... strings) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            RelativeLayout rl = (RelativeLayout) findViewById(R.id.no_internet_show_hide);
            rl.setVisibility(View.GONE);
        }

    }


}

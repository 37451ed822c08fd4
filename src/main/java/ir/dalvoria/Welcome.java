/*
 * Startup screen that branches on connectivity. With an active, connected network it shows the
 * welcome layout and, 200 ms later, starts Main and closes itself. Without one it shows the
 * no-internet layout, whose refresh icon spins once and then checks again, choosing between the
 * same two branches.
 */
package ir.dalvoria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

public class Welcome extends Activity {
	private Typeface mTypeface ;
	private int colors[] = new int[] { Color.parseColor("#ffffffff"),Color.parseColor("#009900"),Color.parseColor("#00BD9C"),Color.parseColor("#227FBB"),Color.parseColor("#7F8C8D"),Color.parseColor("#FFCC5C"),Color.parseColor("#D55400"),Color.parseColor("#6f6f6f")	};
	private TextView header,no_internet;

	private ImageView refresh ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Failures while building either screen are only logged, and the activity stays open.
		if (isNetworkAvailable()) {
			try {
				On();
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
		} else if (!isNetworkAvailable()) {
			try {
				Off();
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
		}
	}
	
	/**
	 * True only when there is a default network and it reports itself connected;
	 * getActiveNetworkInfo returns null when no network is active.
	 */
	private boolean isNetworkAvailable ()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ;
        NetworkInfo activeNetinfo = connectivityManager.getActiveNetworkInfo() ;
        return activeNetinfo != null && activeNetinfo.isConnected() ;
    }
	private void On(){
		setContentView(R.layout.welcome);
		mTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));
		
		// Created on the main thread, so the delayed runnable also runs there.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, Main.class));
				// Finishing removes this screen from the back stack, so pressing back in Main does
				// not return here.
				finish();
			}
		}, 200);
		
	}
	private void Off(){
		// Setting the layout again replaces the views, so the header, message and refresh icon are
		// looked up and bound afresh on every retry.
		setContentView(R.layout.no_internet);
		mTypeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font));
		
		header = (TextView) findViewById(R.id.header);
		header.setTypeface(mTypeface,Typeface.BOLD);
		header.setTextSize(20);

		no_internet = (TextView) findViewById(R.id.no_internet);
		no_internet.setTypeface(mTypeface,Typeface.BOLD);
		no_internet.setText(getResources().getString(R.string.no_internet)+"\n"+getResources().getString(R.string.no_internet2));
		no_internet.setTextSize(14);
		
				
		refresh = (ImageView) findViewById(R.id.refresh);
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// One full turn about the icon's own centre, lasting 1000 ms at constant speed.
				RotateAnimation rotate = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rotate.setDuration(1000);
				rotate.setInterpolator(new LinearInterpolator());
				rotate.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

						 // Checked only once the spin ends; online moves on to Main as at startup,
						 // and offline rebuilds this same screen.
						 if (isNetworkAvailable ()){	
							 On();
				        }
				        else if (!isNetworkAvailable ()){	
				        	Off();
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

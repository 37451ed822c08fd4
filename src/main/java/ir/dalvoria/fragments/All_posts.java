/*
 * Shows a fragment that lists posts fetched by PostController, loading them once when the view is
 * created and again on each swipe refresh. onCreateView checks for an active network and inflates
 * the list layout through On or Off; both style the progress spinner, start LoaderTask and attach
 * the refresh listener. LoaderTask and RefreshAsyncTask each fetch on a background thread into the
 * shared posts_list field. On the main thread they then bind a new PostAdapter to the ListView or
 * reveal the no-connection panel. Tapping a post either opens Post_Play after storing that post
 * through SharedPreference, or shows a dialog when its getIsplayig flag is false.
 */
package ir.dalvoria.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import ir.dalvoria.Adapter.PostAdapter;
import ir.dalvoria.Adapter.SharedPreference;
import ir.dalvoria.Controler.PostController;
import ir.dalvoria.Model.Post;
import ir.dalvoria.Post.Post_Play;
import ir.dalvoria.R;
import ir.dalvoria.style.DoubleBounce;

import java.util.ArrayList;
import java.util.List;

public class All_posts extends Fragment   {


    private SwipyRefreshLayout mSwipyRefreshLayout;
    private Typeface mTypeface;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
	private ListView listview;
    private PostAdapter postAdapter;
    /**
     * Written by doInBackground of either task and read on the main thread by onPostExecute and by
     * the item click listener. It stays null until a fetch assigns it.
     */
    private ArrayList<Post> posts_list;
    private ArrayList<Post> posts_listnew;
    private ProgressBar progressBar;
    private DoubleBounce doubleBounce;
    private Context context;
    private String lastid;
    private SharedPreferences sp;
    private TextView no_internet;
    /**
     * Kept so the tasks and the refresh listener can find the progress, list and no-connection
     * views after onCreateView has returned.
     */
    private View root;
    
      /**
       * Parsed ARGB colors. Only index 7 (#6f6f6f) is read here, as the spinner color.
       */
      int[] colors = {Color.parseColor("#ffffffff"),
              Color.parseColor("#009900"),//fll pr sabz
              Color.parseColor("#00BD9C"),
              Color.parseColor("#227FBB"),
              Color.parseColor("#7F8C8D"),//tot-tosi
              Color.parseColor("#FFCC5C"),//toot fari
              Color.parseColor("#D55400"),
              Color.parseColor("#6f6f6f"),//khakestari tosi
        };
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // The builder is picked by connectivity at creation time. Either way the list layout is
        // inflated and a load is started, so an offline start still fetches and shows the
        // no-connection panel if the result is null or empty.
        if (isNetworkConnected()){

             rootView =On(inflater,container);


         }else{
            rootView=Off(inflater, container);
        }

        return rootView;
    }
    /**
     * Treats any non-null active NetworkInfo as connected. When the fragment is detached,
     * getActivity() returns null and the resulting NullPointerException is caught, which leaves
     * the result false.
     */
    private boolean isNetworkConnected() {
       boolean connected = false;
        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                connected = true;
            }
        } catch (NullPointerException e) {

        }

       return connected;
    }
    /**
     * Loads the font named by R.string.font, gives the progress bar a 100x100 DoubleBounce
     * drawable in colors[7], starts the first load and wires the swipe refresh. Any exception
     * during setup is only logged and root is still returned, so the view may be partly wired.
     */
    private View On(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.post_list, container, false);

        try {
            	mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));
                progressBar = (ProgressBar) root.findViewById(R.id.progress);
                doubleBounce = new DoubleBounce();
                doubleBounce.setBounds(0, 0, 100, 100);
                doubleBounce.setColor(colors[7]);
                progressBar.setIndeterminateDrawable(doubleBounce);
                // The task starts before listview is looked up. This works because onPreExecute
                // only touches progressBar, which is already set. onPostExecute is delivered to
                // the main thread only after this onCreateView call has returned.
                new LoaderTask().execute();//load.................................
                mSwipyRefreshLayout = (SwipyRefreshLayout) root.findViewById(R.id.swipyrefreshlayout);
                mSwipyRefreshLayout.setColorSchemeResources(R.color.tot_tosi);
                // Connectivity is checked again on each swipe. When online, a RefreshAsyncTask is
                // started and the no-connection panel is hidden. When offline, the panel is shown
                // with the two message strings joined by a newline.
                mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        //On Refresh....................
                        if (isNetworkConnected()) {
                            new RefreshAsyncTask().execute();
                            RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.no_internet_show_hide);
                            rl.setVisibility(View.GONE);
                        } else {
                            RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.no_internet_show_hide);
                            rl.setVisibility(View.VISIBLE);

                            TextView no_internet = (TextView) root.findViewById(R.id.no_internet);
                            no_internet.setTypeface(mTypeface);
                            no_internet.setText(getResources().getString(R.string.no_internet)+"\n"+getResources().getString(R.string.no_internet2));
                            // Without a network no task runs, and otherwise only RefreshAsyncTask
                            // clears the indicator, so it is cleared here.
                            mSwipyRefreshLayout.setRefreshing(false);


                        }
                        //On Refresh....................


                    }
                });
                //find the first item position
                listview = (ListView) root.findViewById(R.id.post_list);


                int savedPosition = listview.getFirstVisiblePosition();


        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }


        return root;


    }

    /**
     * Does the same setup as On, including starting the initial load and the same refresh
     * listener. onCreateView chooses it when no active network was found.
     */
    private View Off(LayoutInflater inflater, ViewGroup container) {
        root = inflater.inflate(R.layout.post_list, container, false);

        try {
            mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));
            progressBar = (ProgressBar) root.findViewById(R.id.progress);
            doubleBounce = new DoubleBounce();
            doubleBounce.setBounds(0, 0, 100, 100);
            doubleBounce.setColor(colors[7]);
            progressBar.setIndeterminateDrawable(doubleBounce);
            new LoaderTask().execute();//load.................................
            mSwipyRefreshLayout = (SwipyRefreshLayout) root.findViewById(R.id.swipyrefreshlayout);
            mSwipyRefreshLayout.setColorSchemeResources(R.color.tot_tosi);
            mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    //On Refresh....................
                    if (isNetworkConnected()) {
                        new RefreshAsyncTask().execute();
                        RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.no_internet_show_hide);
                        rl.setVisibility(View.GONE);
                    } else {
                        RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.no_internet_show_hide);
                        rl.setVisibility(View.VISIBLE);

                        TextView no_internet = (TextView) root.findViewById(R.id.no_internet);
                        no_internet.setTypeface(mTypeface);
                        no_internet.setText(getResources().getString(R.string.no_internet)+"\n"+getResources().getString(R.string.no_internet2));
                        mSwipyRefreshLayout.setRefreshing(false);


                    }
                    //On Refresh....................


                }
            });
            //find the first item position
            listview = (ListView) root.findViewById(R.id.post_list);


            int savedPosition = listview.getFirstVisiblePosition();


        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }


        return root;


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



	/**
	 * Performs the first load: shows the progress bar, fetches all posts off the main thread, then
	 * installs the item click listener and fills the list or shows the error panel. The Boolean
	 * result is false only when a ParseException is caught. onPostExecute never reads it and
	 * judges success by posts_list alone.
	 */
	private class LoaderTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
            try {

                PostController postController = new PostController();

                posts_list = postController.getAllPosts();



            } catch (ParseException e) {
                e.printStackTrace();
                // posts_list keeps its earlier value. For a first load that value is null, so
                // onPostExecute shows the error panel.
                return false;
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread inside execute(), so progressBar must already be assigned,
            // as it is before the execute call in On and Off.
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Nothing is shown once the fragment has left its activity.
            if (getActivity() == null) return;

                // The listener is attached on every completion, whatever the result. It looks
                // items up by position in posts_list at click time, not in the list that was
                // bound.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                            // A playable post is saved through SharedPreference.savePost as a
                            // one-element list before Post_Play is started.
                            if (posts_list.get(position).getIsplayig()) {
                                Intent intent = new Intent(getActivity(), Post_Play.class);
                                //save post
                                List<Post> sp_post_list = new ArrayList<Post>();
                                sp_post_list.add(posts_list.get(position));
                                SharedPreference sp = new SharedPreference();
								sp.savePost(getActivity(), sp_post_list);
                                startActivity(intent);


                            } else {
                                if (!posts_list.get(position).getIsplayig()) {
									// A non-playable post gets a title-less dialog in the app font
									// whose button only dismisses it.
									mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));
									final Dialog dialog = new Dialog(getActivity());
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog);
									TextView dialog_main_text = (TextView) dialog.findViewById(R.id.dialog_main_text);
									dialog_main_text.setTypeface(mTypeface);
									Button dialogButton = (Button) dialog.findViewById(R.id.dialog_button);
									dialogButton.setTypeface(mTypeface);
									dialogButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});

									dialog.show();



								}

                            }
                        }


                    }
                );//end on item click

            // Success needs a non-null, non-empty list. An empty list takes the same branch as a
            // failed fetch.
            if (posts_list != null && posts_list.size() > 0) {
                // The first visible row is read before the new adapter replaces the old one.
                // setSelectionFromTop with offset 0 then puts that row back at the top of the
                // list.
                int position = listview.getFirstVisiblePosition();

                postAdapter = new PostAdapter(getActivity().getApplicationContext(), R.layout.post_item, posts_list);


                listview.setAdapter(postAdapter);
				listview.setSelectionFromTop(position,0);

                progressBar.setVisibility(View.GONE);

                //notify
                postAdapter.notifyDataSetChanged();
            } else {
                // Empty or failed load: the spinner is hidden and the no-connection panel shows a
                // fixed message in the app font.
                mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));

                progressBar.setVisibility(View.GONE);
                RelativeLayout rl=(RelativeLayout)root.findViewById(R.id.no_internet_show_hide);
                rl.setVisibility(View.VISIBLE);

                TextView no_internet=(TextView)root.findViewById(R.id.no_internet);
                no_internet.setTypeface(mTypeface);
                no_internet.setText("مشکل در برقراری ارتباط .لطفا دوباره تلاش نمایید. ");

                // Show error
            }
        }

    }

	/**
	 * Performs the swipe refresh with the same fetch as LoaderTask. Progress shows through the
	 * swipe indicator, which is turned off on both outcomes. The progress bar and the item click
	 * listener are left alone.
	 */
	class RefreshAsyncTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			try {

				PostController postController = new PostController();

				posts_list = postController.getAllPosts();



			} catch (ParseException e) {
				e.printStackTrace();
				// posts_list keeps the list from the last successful fetch. If one exists,
				// onPostExecute rebuilds the adapter from it instead of showing the error panel.
				return false;
			}

			return true;
		}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSwipyRefreshLayout.setRefreshing(true);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Once the fragment has no activity, no view is updated, so the swipe indicator stays
            // in whatever state it had.
            if (getActivity() == null) return;

            if (posts_list != null && posts_list.size() > 0) {
                // Example: if row 12 was the first visible row, the list shows row 12 at its top
                // again after the new adapter is set.
                int position = listview.getFirstVisiblePosition();

                // The item click listener set by LoaderTask, even when the first load was empty,
                // stays on the ListView and reads posts_list, so none is added here.
                postAdapter = new PostAdapter(getActivity().getApplicationContext(), R.layout.post_item, posts_list);

                listview.setAdapter(postAdapter);
				listview.setSelectionFromTop(position,0);


                //notify
                postAdapter.notifyDataSetChanged();
				// The same position is applied a second time, after notifyDataSetChanged.
				listview.setSelectionFromTop(position, 0);
                mSwipyRefreshLayout.setRefreshing(false);
            } else {
				// Empty or failed refresh with no earlier list: the indicator is stopped and the
				// panel is shown. The ListView keeps its previous adapter.
				mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));
				mSwipyRefreshLayout.setRefreshing(false);
				RelativeLayout rl=(RelativeLayout)root.findViewById(R.id.no_internet_show_hide);
				rl.setVisibility(View.VISIBLE);

				TextView no_internet=(TextView)root.findViewById(R.id.no_internet);
				no_internet.setTypeface(mTypeface);
				no_internet.setText("مشکل در برقراری ارتباط .لطفا دوباره تلاش نمایید. ");
			}
		}

	}




}

/*
 * Binds each Post to a list row, reusing recycled rows through a ViewHolder kept as the view's
 * tag. Each getView call fills the texts and avatar from the post at that position, shows the
 * playing marker only for playing posts, and animates the row by scroll direction.
 */
package ir.dalvoria.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ir.dalvoria.Model.Post;
import ir.dalvoria.R;

import java.util.ArrayList;

public class PostAdapter extends ArrayAdapter<Post> {

	private LayoutInflater vi;
	private int Resource;
	private Context context;
	private ViewHolder holder;
	private ArrayList<Post> postList;
	private Typeface mTypeface ;

	public PostAdapter(Context context, int resource, ArrayList<Post> objects) {
		super(context, resource, objects);
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Resource = resource;
		this.context = context;
		postList = objects;
	}
	/**
	 * Position bound by the previous getView call; starting at -1 makes position 0 count as moving
	 * down.
	 */
	private int lastPosition = -1;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			int colors[] = new int[] { Color.parseColor("#ffffffff"),Color.parseColor("#009900"),Color.parseColor("#00BD9C"),Color.parseColor("#227FBB"),Color.parseColor("#7F8C8D"),Color.parseColor("#FFCC5C"),Color.parseColor("#D55400"),Color.parseColor("#6f6f6f")	};
			if (v == null) {
				holder = new ViewHolder();
				v = vi.inflate(Resource, null);
				// The font is loaded only when a row is inflated; recycled rows reuse the typeface
				// the adapter already holds.
				mTypeface = Typeface.createFromAsset(getContext().getAssets(), context.getResources().getString(R.string.font));
				holder.imageview = (CircularMusicProgressBar) v.findViewById(R.id.maddah_image);
				holder.title = (TextView) v.findViewById(R.id.title);
				holder.content = (TextView) v.findViewById(R.id.content);
				holder.content2 = (TextView) v.findViewById(R.id.content2);
				holder.post_item_proggres_isplaying = (TextView) v.findViewById(R.id.post_item_proggres_isplaying);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Reset to the placeholder first so a recycled row does not show the previous post's
			// picture while Picasso loads the new one.
			holder.imageview.setImageResource(R.drawable.noavatar);
			Picasso.with(context).load(postList.get(position).getImage()).into(holder.imageview);
			// Hidden on every bind because a recycled row may still show the marker; the check
			// below shows it again only for a playing post.
			holder.post_item_proggres_isplaying.setVisibility(View.GONE);
			holder.post_item_proggres_isplaying.setTypeface(mTypeface);
			holder.title.setText(postList.get(position).getMaddah_name());
			holder.title.setTypeface(mTypeface,Typeface.BOLD);
			holder.content.setText(postList.get(position).getHeyat());
			holder.content.setTypeface(mTypeface,Typeface.NORMAL);
			holder.content.setTextSize(12);
			holder.content2.setText(postList.get(position).getInfo());
			holder.content2.setTypeface(mTypeface,Typeface.NORMAL);
			holder.content2.setTextSize(10);

			holder.imageview.setBorderColor(colors[0]);
			// The flag is a boxed Boolean; a null flag throws while unboxing, the catch logs it,
			// and the row skips its animation.
			if (postList.get(position).getIsplayig() == true) {
				holder.post_item_proggres_isplaying.setVisibility(View.VISIBLE);
			} 
			
			// A higher position than last time uses up_from_bottom, otherwise down_from_top: with
			// lastPosition 4, binding 5 slides up, then binding 3 slides down.
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					(position > lastPosition) ? R.anim.up_from_bottom
							: R.anim.down_from_top);
			v.startAnimation(animation);
			lastPosition = position;
		} catch (Exception e) {
			Log.d("Exception", e.toString());
		}
		return v;
	}

	static class ViewHolder {
		public CircularMusicProgressBar imageview;
		public TextView title,content,content2,post_item_proggres_isplaying;
				
	}

}

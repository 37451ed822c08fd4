/*
 * Keeps a favorites list of posts in private shared preferences as one Gson JSON array under a
 * single key. Adding and removing read the whole list, change it and write all of it back.
 */
package ir.dalvoria.Adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ir.dalvoria.Model.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {
	public static final String PREFS_NAME = "Post_APP";
	public static final String FAVORITES = "Post_Favorite";
	
	public SharedPreference() {
		super();
	}

	public void savePost(Context context, List<Post> post) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = settings.edit();
		Gson gson = new Gson();
		String jsonFavorites = gson.toJson(post);
		editor.putString(FAVORITES, jsonFavorites);
		editor.commit();
	}

	public void addPost(Context context, Post post) {
		List<Post> favorites = getFavorites(context);
		if (favorites == null)
			favorites = new ArrayList<Post>();
		favorites.add(post);
		savePost(context, favorites);
	}

	public void removeFavorite(Context context, Post post) {
		ArrayList<Post> favorites = getFavorites(context);
		if (favorites != null) {
			// Matches by Post.equals, that is by id, and drops only the first match; adding the
			// same post twice keeps two copies.
			favorites.remove(post);
			savePost(context, favorites);
		}
	}
	/**
	 * Returns null when nothing was ever saved. Otherwise it returns a new ArrayList, because the
	 * list from Arrays.asList has a fixed size and callers add to and remove from the result.
	 */
	public ArrayList<Post> getFavorites(Context context) {
		SharedPreferences settings;
		List<Post> favorites;
		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		if (settings.contains(FAVORITES)) {
			String jsonFavorites = settings.getString(FAVORITES, null);
			Gson gson = new Gson();
			Post[] favoriteItems = gson.fromJson(jsonFavorites, Post[].class);
			favorites = Arrays.asList(favoriteItems);
			favorites = new ArrayList<Post>(favorites);
		} else
			return null;
		return (ArrayList<Post>) favorites;
	}
}

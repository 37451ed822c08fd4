package ir.dalvoria.Controler;

import android.util.Log;

import com.google.gson.Gson;

import ir.dalvoria.Model.Post;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the posts server for posts over HTTP. The server's address is the system property
 * dalvoria.posts.server, a server on this machine unless set. A failed request, an answer other
 * than 200 or one that is not JSON gives null.
 */
public class PostController implements ir.dalvoria.Controler.Interface.PostController {

	public static final String SERVER = "dalvoria.posts.server";

	@Override
	public ArrayList<Post> getAllPosts() {
		return getAll_BestPosts(ask("posts", null));
	}

	@Override
	public ArrayList<Post> get_Post_byCATEGORY(String cat) {
		return getAll_BestPosts(ask("posts?category=", cat));
	}

	@Override
	public ArrayList<Post> get_Post_byTAG(String tag) {
		return getAll_BestPosts(ask("posts?tag=", tag));
	}

	@Override
	public Post get_Post_byID(int id) {
		JSONObject answer = ask("post?id=", String.valueOf(id));
		JSONObject post = answer == null ? null : answer.optJSONObject("post");
		return post == null ? null : new Gson().fromJson(post.toString(), Post.class);
	}

	/**
	 * Builds the posts of an answer's "posts" array; its keys are Post's field names.
	 */
	@Override
	public ArrayList<Post> getAll_BestPosts(JSONObject lJSON) {
		JSONArray posts = lJSON == null ? null : lJSON.optJSONArray("posts");
		if (posts == null) return null;
		return new ArrayList<Post>(Arrays.asList(new Gson().fromJson(posts.toString(), Post[].class)));
	}

	private JSONObject ask(String query, String value) {
		try {
			String server = System.getProperty(SERVER, "http://localhost:8080/");
			URL url = new URL(server + query + (value == null ? "" : URLEncoder.encode(value, "UTF-8")));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
				Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
				return new JSONObject(answer.hasNext() ? answer.next() : "");
			} finally {
				connection.disconnect();
			}
		} catch (IOException | JSONException e) {
			Log.d("Exception", e.toString());
			return null;
		}
	}
}

/*
 * Declares how posts are fetched: all of them, by category, by tag, by id, or built from a
 * supplied JSON object.
 */
package ir.dalvoria.Controler.Interface;

import ir.dalvoria.Model.Post;

import java.util.ArrayList;

import org.json.JSONObject;

public interface PostController {
	public ArrayList<Post> getAllPosts();
	public ArrayList<Post> get_Post_byCATEGORY(String cat);
	public ArrayList<Post> get_Post_byTAG(String tag);
	public Post get_Post_byID(int id);
	public ArrayList<Post> getAll_BestPosts(JSONObject lJSON);
}

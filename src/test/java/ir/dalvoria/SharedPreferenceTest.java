/*
 * Checks SharedPreference's stored post list in the application's preferences. It is null before
 * anything is saved. After two posts are saved and a third is added, removing the second entry
 * leaves the first and third in order.
 */
package ir.dalvoria;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dalvoria.Adapter.SharedPreference;
import ir.dalvoria.Model.Post;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

	@Test
	public void savesAddsAndRemovesPosts() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreference store = new SharedPreference();
		// Null, not an empty list, is what an empty store gives.
		assertNull(store.getFavorites(context));

		store.savePost(context, Arrays.asList(post(1, "اول"), post(2, "دوم")));
		store.addPost(context, post(3, "سوم"));
		// The entry removed is read back from the store, so it is the stored form of post 2.
		store.removeFavorite(context, store.getFavorites(context).get(1));

		List<Post> left = store.getFavorites(context);
		assertEquals(2, left.size());
		assertEquals("اول", left.get(0).getMaddah_name());
		assertEquals("سوم", left.get(1).getMaddah_name());
	}

	/**
	 * Only id and name are set; the test checks nothing else.
	 */
	private static Post post(int id, String name) {
		Post post = new Post();
		post.setId(id);
		post.setMaddah_name(name);
		return post;
	}
}

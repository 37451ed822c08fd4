/*
 * Builds Welcome and Main with Robolectric and checks what their screens show and what their taps
 * start. Main's pager has three pages: the post list at 0, the about page at 1 and the heyat shoma
 * page at 2. mainOnPage switches to a page and idles the main looper so that page is in place
 * before views are looked up. Started activities are read from the shadow activity; each
 * getNextStartedActivity call takes one intent, so each tap's intent is read once.
 */
package ir.dalvoria;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launch offline, Main's pages, the about screen and the "your heyat" screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The cast fails if the id belongs to a view that isn't a TextView.
	 */
	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Main mainOnPage(int page) {
		Main main = Robolectric.buildActivity(Main.class).setup().visible().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(page);
		shadowOf(getMainLooper()).idle();
		return main;
	}

	@Test
	public void offlineLaunchShowsNoInternetAndRefreshChecksAgain() {
		// The application's connectivity service; its current network info is kept so it can be
		// restored halfway through the test.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().visible().get();
		assertEquals(welcome.getString(R.string.no_internet_header), text(welcome, R.id.header));
		assertEquals(welcome.getString(R.string.no_internet) + "\n" + welcome.getString(R.string.no_internet2),
				text(welcome, R.id.no_internet));

		welcome.findViewById(R.id.refresh).performClick();
		// Idling 1300 ms of looper time lets any delayed work posted by the tap run; still
		// offline, the header stays and nothing starts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals(welcome.getString(R.string.no_internet_header), text(welcome, R.id.header));
		assertNull(shadowOf(welcome).getNextStartedActivity());

		// With the network back, the same tap swaps the no-internet layout away, so the header is
		// gone, and starts Main.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		welcome.findViewById(R.id.refresh).performClick();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertNull(welcome.findViewById(R.id.header));
		assertEquals(Main.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainMovesBetweenItsThreeScreens() {
		Main main = mainOnPage(0);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Three pages; page 2 becomes visible only after the looper is idled, and it carries the
		// heyat shoma title.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(main.findViewById(R.id.post_list).isShown());
		pager.setCurrentItem(2);
		shadowOf(getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.heyat_shoma_header).isShown());
		assertEquals("هیأت شما", pager.getAdapter().getPageTitle(2));
	}

	@Test
	public void aboutShowsItsTextsAndEachLogoOpensItsSite() {
		Main main = mainOnPage(1);
		assertEquals(main.getString(R.string.about_us), text(main, R.id.about_us_header));
		assertEquals(main.getString(R.string.piadesazi_fani), text(main, R.id.textview_piadesazifani));
		assertTrue(text(main, R.id.about_us_matn).startsWith("اپلیکیشن"));
		// The two arrays pair up by index: clicking each logo must start ACTION_VIEW with the site
		// at the same index, so a new logo needs a site in the same slot.
		int[] logos = {R.id.mavi_logo, R.id.lahzenegar_logo, R.id.dalvoria_logo};
		String[] sites = {"http://studio-one.example/", "http://partner-two.example/", "http://app-home.example/"};
		for (int i = 0; i < logos.length; i++) {
			main.findViewById(logos[i]).performClick();
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(sites[i], opened.getDataString());
		}
	}

	@Test
	public void heyatShomaShowsHowToJoinAndOpensTheDialerAndEmail() {
		Main main = mainOnPage(2);
		assertEquals(main.getString(R.string.heyat_shoma), text(main, R.id.heyat_shoma_header));
		assertTrue(text(main, R.id.heyat_shoma_matn).startsWith("می‌خواهید هیأت خودتان را"));

		main.findViewById(R.id.heyat_shoma_matn2).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02100001234", dial.getDataString());

		main.findViewById(R.id.heyat_shoma_matn3).performClick();
		// The email tap starts a chooser; the mail intent sits in its EXTRA_INTENT with the rfc822
		// type and the recipient.
		Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", email.getType());
		assertEquals("live@contact.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// With no dialer on the device, the tap does nothing.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(R.id.heyat_shoma_matn2).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}

package ir.dalvoria;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import ir.dalvoria.fragments.All_posts;
import ir.dalvoria.fragments.Moarefi;
import ir.dalvoria.fragments.heyat_shoma;

/**
 * Main screen opened by Welcome: the live list, the about screen and the "your heyat" screen as
 * pages, moved between by swiping or by tapping their titles.
 */
public class Main extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final String[] pages = getResources().getStringArray(R.array.pages);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == 0) return new All_posts();
				if (position == 1) return new Moarefi();
				return new heyat_shoma();
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return pages[position];
			}
		});
	}
}

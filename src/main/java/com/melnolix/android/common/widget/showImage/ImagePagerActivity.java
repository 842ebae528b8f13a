/*
 * Shows a swipeable pager of images whose URL list and starting index come from the intent extras
 * "image_urls" and "image_index". The adapter builds one detail fragment per URL, and a
 * page-change listener is attached to the pager. The current page is saved with the instance state
 * and reused when the activity is re-created.
 */
package com.melnolix.android.common.widget.showImage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {

	HackyViewPager pager;
	TextView indicator;
	private int currentIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.image_detail_pager);

		currentIndex = getIntent().getIntExtra("image_index", 0);
		ArrayList<String> urls = getIntent().getStringArrayListExtra("image_urls");

		pager = (HackyViewPager) findViewById(IdRes.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		pager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(IdRes.indicator);

		// Fills the indicator string with 1 and the page count; for example, 3 URLs give the
		// resource formatted with 1 and 3.
		CharSequence text = getString(StringRes.viewpager_indicator, 1, pager.getAdapter().getCount());
		indicator.setText(text);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// A saved position overrides the intent index, so re-creation keeps the page that was
		// showing.
		if (savedInstanceState != null) {
			currentIndex = savedInstanceState.getInt("STATE_POSITION");
		}
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> imageUrls;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.imageUrls = fileList;
		}

		@Override
		public int getCount() {
			// A missing URL list counts as zero pages instead of failing.
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = imageUrls.get(position);
			return ImageDetailFragment.newInstance(url);
		}
	}

}

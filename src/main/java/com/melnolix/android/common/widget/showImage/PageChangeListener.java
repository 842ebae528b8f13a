package com.melnolix.android.common.widget.showImage;

import android.support.v4.view.ViewPager;

import app.res.StringRes;

/**
 * 翻页时更新页码，如"2/5"
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePagerActivity activity;

	PageChangeListener(ImagePagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		CharSequence text = activity.getString(StringRes.viewpager_indicator, position + 1,
				activity.pager.getAdapter().getCount());
		activity.indicator.setText(text);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Three-page introduction in a ViewPager with dot indicators. Each page is inflated from its own
 * layout and handed to WhatsNewPagerAdapter. PageChangeListener swaps the dot images as pages are
 * selected, and the first time the last page is selected it posts a launch task to run 500 ms
 * later. startbutton marks the introduction as seen in shared preferences and opens
 * MainLinkedActivity.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import java.util.ArrayList;

public class WhatsNewActivity extends BasicActivity {

	private ViewPager viewPager;
	private ImageView pageIndicator0;
	private ImageView pageIndicator1;
	private ImageView pageIndicator2;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_whatsnew_activity);

		viewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		pageIndicator0 = (ImageView) findViewById(R.id.page0);
		pageIndicator1 = (ImageView) findViewById(R.id.page1);
		pageIndicator2 = (ImageView) findViewById(R.id.page2);

		LayoutInflater mLi = LayoutInflater.from(this);
		// Pages are inflated with no parent, so they get no layout params from one here.
		View view1 = mLi.inflate(R.layout.whats1, null);
		View view2 = mLi.inflate(R.layout.whats2, null);
		View view3 = mLi.inflate(R.layout.whats3, null);

		ArrayList<View> views = new ArrayList<View>();

		views.add(view1);
		views.add(view2);
		views.add(view3);
		PagerAdapter mPagerAdapter = new WhatsNewPagerAdapter(this, views);

		viewPager.setAdapter(mPagerAdapter);

		postDelayedInit();
	}
	
	public void startbutton(View v) {
		// The flag is stored as the string "true", not a boolean, so readers must compare it as
		// text.
		SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "initWeblcome", "true");
		Intent intent = new Intent();  
        intent.setClass(this, MainLinkedActivity.class);  
        startActivity(intent); 
        // Finishing removes the introduction from the back stack, so pressing back from the main
        // screen doesn't return here.
        finish();
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * The launch and exit runnables receive this listener rather than the activity; this field
		 * is how they can reach the outer screen.
		 */
		final WhatsNewActivity activity = WhatsNewActivity.this;

		/**
		 * Makes sure swiping back and forth onto the last page posts the launch task at most once.
		 */
		private boolean launchPosted = false;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each case resets only the dots next to the selected page: page 0 never resets dot 2
			// and page 2 never resets dot 0, which relies on pages being reached one at a time.
			switch (position) {
			case 0:
				pageIndicator0.setImageDrawable(getResources().getDrawable(R.mipmap.page_now));
				pageIndicator1.setImageDrawable(getResources().getDrawable(R.mipmap.page));
				break;
			case 1:
				pageIndicator1.setImageDrawable(getResources().getDrawable(R.mipmap.page_now));
				pageIndicator0.setImageDrawable(getResources().getDrawable(R.mipmap.page));
				pageIndicator2.setImageDrawable(getResources().getDrawable(R.mipmap.page));
				break;
			case 2:
				pageIndicator2.setImageDrawable(getResources().getDrawable(R.mipmap.page_now));
				pageIndicator1.setImageDrawable(getResources().getDrawable(R.mipmap.page));
				if (!launchPosted) {
					launchPosted = true;
					// onPageSelected runs on the UI thread, so this Handler posts the runnable
					// back to that thread after 500 ms.
					new Handler().postDelayed(new WhatsNewLaunchRunnable(this), 500L);
				}
				break;
			// Position 3 would be a fourth page, but only three views are given to the adapter
			// here. Unlike case 2 there is no guard, so each selection of it would post another
			// exit task.
			case 3:
				pageIndicator0.setVisibility(View.GONE);
				pageIndicator0.setVisibility(View.GONE);
				pageIndicator2.setVisibility(View.GONE);
				new Handler().postDelayed(new WhatsNewExitRunnable(this), 500L);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}

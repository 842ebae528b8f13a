/*
 * Shows one kind of order in three swipeable list pages (all, today, next day), with a row of
 * three tabs kept in step with the pager. onCreate builds the tab bar, then reads the order type
 * from the intent and creates the three OrderListFragment pages, then attaches them to the pager.
 * A local broadcast receiver is registered while the screen lives. When an order is signed,
 * onOrderSigned reloads all three pages. The scan button opens OrderCaptureScanActivity for the
 * same order type.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.FragmentListPagerAdapter;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.widget.scrollview.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class GroupOrderListActivity  extends BasicActivity {
	
	//queryOrderTypeKey在getIntent().getIntExtra的时候使用
	public static String queryOrderTypeKey = "QUERY_ORDER_TYPE_KEY";
	/**
	 * Static, so every instance shares it, and the most recent initData call sets the value that
	 * actionRightLabel sends.
	 */
	private static int orderType = 0;
	protected NoScrollViewPager viewPager;
	protected List<BaseHttpFragment> fragments = new ArrayList<BaseHttpFragment>();
	protected List<View> tabViews = new ArrayList<View>();
	/**
	 * Index of the shown page, from 0 to 2, matching the positions in both fragments and tabViews.
	 */
	protected int currentPosition = 0;
	
	private OrderListFragment toDayFragment;
	private OrderListFragment nextDayFragment;
	private OrderListFragment allDayFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.layout_group_all_orderlist_fragment);
		// Kept in a static field on AbstractActivity: onDestroy unregisters through it, and
		// InventoryCaptureScanActivity sends its completion broadcast through it.
		AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
		
		// initData must fill fragments before initViewPager builds the adapter from that list; tab
		// clicks use viewPager, which is only touched after a click.
		initTabs();
		initData();
		initViewPager();

	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
	}
	
	/**
	 * 初始化左右滑动的viewpager3按钮
	 */
	private void initTabs(){
		LinearLayout mMainContentTabLayout = (LinearLayout) findViewById(R.id.maincontent_tab_layout);
		View tabbarView = getLayoutInflater().inflate(R.layout.layout_grouplist_tabbar_view, null);
		LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		tabbarView.setLayoutParams(lp);
		// The tab views are looked up on the activity below, so the inflated bar must be attached
		// first or findViewById would not find them.
		mMainContentTabLayout.addView(tabbarView);
		
		View firstTabLayout = (View)findViewById(R.id.gourp_all_task_layout);
		View secondTabLayout = (View)findViewById(R.id.gourp_current_task_layout);
		View thirdTabLayout = (View)findViewById(R.id.gourp_follow_task_layout);
		
		firstTabLayout.setOnClickListener(new TabClickListener(0));
		secondTabLayout.setOnClickListener(new TabClickListener(1));
		thirdTabLayout.setOnClickListener(new TabClickListener(2));
		
		// Their order in this list is the tab index that selectTab and the pager use.
		tabViews.add(firstTabLayout);
		tabViews.add(secondTabLayout);
		tabViews.add(thirdTabLayout);
		
		selectTab(0);
	}
	
	/**
	 * Description: 初始化基础数据
	 *
	 */
	private void initData(){
		orderType = getIntent().getIntExtra(queryOrderTypeKey, 0);
		// Type 2 uses the delivery title and 1 the receiver title; any other value keeps the
		// layout's own title.
		if(2 == orderType){
			this.setTimesText(getResources().getString(R.string.mainlinked_delivery));
		}else if(1 == orderType){
			this.setTimesText(getResources().getString(R.string.mainlinked_receiver));
		}
		
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(R.mipmap.top_scan_icon);
		
		/**
		 * 签收完成，返回后，本地刷新订单列表
		 */
		orderSignReceiver = new BasicActivity.OrderSignReceiver();
    	IntentFilter intentFilter = new IntentFilter(BasicActivity.signOrderInfoCompleteAction);
    	AbstractActivity.localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
    	
		// Cleared first so the list holds exactly the three pages below.
		fragments.clear();
		allDayFragment = new OrderListFragment(this,
				orderType, "allDay", "allDay");
		toDayFragment = new OrderListFragment(this,
				orderType, "toDay", "toDay");
		nextDayFragment = new OrderListFragment(this,
				orderType, "nextDay", "nextDay");
		
		// All, today, next day: pages 0, 1 and 2 match the three tabs in that order.
		fragments.add(allDayFragment);
		fragments.add(toDayFragment);
		fragments.add(nextDayFragment);
	}
	
	/**
	 * Description: 初始化VIEWPAGERS
	 *
	 */
	private void initViewPager(){
		viewPager = (NoScrollViewPager) findViewById(R.id.contact_detail_viewpager);
		
		FragmentListPagerAdapter mMainContentPageAdapter = new FragmentListPagerAdapter(
				fragments, getFragmentManager());
		viewPager.setAdapter(mMainContentPageAdapter);
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both other pages alive from any page, so all three fragments stay
		// built.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setNoScroll(false);
	}
	
	@Override
	public void actionRightLabel(View v){
		Intent mIntent = new Intent(this, OrderCaptureScanActivity.class);
		mIntent.putExtra(queryOrderTypeKey, orderType);
		this.startActivity(mIntent);
	}
	
	/**
	 * Description: 高亮选择的item
	 * 
	 */
	public void selectTab(int position){
		for(int i=0; i<tabViews.size(); i++){
			View tabView = tabViews.get(i);
			if(i==position){
				tabView.setSelected(true);
			}else{
				tabView.setSelected(false);
			}
		}
	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Runs on swipes and on setCurrentItem, so the highlight follows the pager whichever way
		 * the page changed.
		 */
		public void onPageSelected(int position) {
			currentPosition = position;							
			selectTab(currentPosition);
		}
	}
	
	/**
	 * 点击切换tab按钮
	 *
	 */
	public class TabClickListener implements View.OnClickListener{
		
		private int index = 0;
		
		public TabClickListener(int i){
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Only moves the pager; the highlight is updated by onPageSelected.
			currentPosition = index;
			viewPager.setCurrentItem(currentPosition);
		}
	}

	@Override
	public void onOrderSigned() {
		toDayFragment.reloadData();
		nextDayFragment.reloadData();
		allDayFragment.reloadData();
	}
}

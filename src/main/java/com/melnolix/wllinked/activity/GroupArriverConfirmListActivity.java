/*
 * Hosts two ArriverConfirmOrderListFragment pages, send and receive, in a NoScrollViewPager under
 * a two-tab bar. Tab views and pager pages share positions 0 and 1: tapping a tab moves the pager,
 * and the pager's onPageSelected records currentTab and marks that tab selected. onCreate builds
 * the tab bar before the pager, so tabViews is already filled when the page listener first calls
 * selectTab.
 */
package com.melnolix.wllinked.activity;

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

/**
 * 到场确认列表（发货 / 收货）
 */
public class GroupArriverConfirmListActivity extends BasicActivity{

    private ArriverConfirmOrderListFragment sendFragment;
    private ArriverConfirmOrderListFragment receiverFragment;
    protected NoScrollViewPager viewPager;
    protected List<BaseHttpFragment> fragments = new ArrayList<BaseHttpFragment>();
    protected List<View> tabViews = new ArrayList<View>();
    protected int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_arriver_confirm_fragment);

        // Stores the process-wide LocalBroadcastManager in a static field of AbstractActivity for
        // code that reads it from there.
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        initTabBar();
        initFragments();
        initViewPager();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    private void initTabBar(){
        LinearLayout mMainContentTabLayout = (LinearLayout) findViewById(R.id.maincontent_tab_layout);
        // Inflated without a parent, so its layout params are set below to fill the tab container.
        View tabbarView = getLayoutInflater().inflate(R.layout.layout_arriverconfirm_tabbar_view, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tabbarView.setLayoutParams(lp);
        mMainContentTabLayout.addView(tabbarView);

        // Looked up after addView, since these tab layouts live inside the inflated bar.
        View firstTabLayout = findViewById(R.id.arriver_confirm_tabbar_send_layout);
        View secondTabLayout = findViewById(R.id.arriver_confirm_tabbar_receiver_layout);

        firstTabLayout.setOnClickListener(new TabClickListener(0));
        secondTabLayout.setOnClickListener(new TabClickListener(1));

        tabViews.add(firstTabLayout);
        tabViews.add(secondTabLayout);

        // Highlights the first tab to match the pager's starting page.
        selectTab(0);
    }

    private void initFragments(){
        setTimesText(getResources().getString(R.string.mainlinked_daochangqueren));
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        // Cleared so the list holds just these two fragments, in tab order.
        fragments.clear();
        // The index passed to each fragment matches its tab position.
        sendFragment = new ArriverConfirmOrderListFragment(this, "ARRIVER_CONFIRM_SEND", 0);
        receiverFragment = new ArriverConfirmOrderListFragment(this, "ARRIVER_CONFIRM_RECEIVER", 1);
        fragments.add(sendFragment);
        fragments.add(receiverFragment);
    }

    private void initViewPager(){
        viewPager = (NoScrollViewPager) findViewById(R.id.contact_detail_viewpager);
        // Uses the platform fragment manager, not the support one.
        FragmentListPagerAdapter pageAdapter = new FragmentListPagerAdapter(fragments, getFragmentManager());
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // Keeps one page on each side alive, so with two pages both fragments stay created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        viewPager.setNoScroll(false);
    }

    /**
     * Selects only the tab at position and deselects the rest; a position outside 0..1 leaves none
     * selected.
     */
    public void selectTab(int position){
        for(int i=0; i < tabViews.size(); i++){
            View tabView = tabViews.get(i);
            if(i == position){
                tabView.setSelected(true);
            }else{
                tabView.setSelected(false);
            }
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrollStateChanged(int arg0){
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2){
        }

        @Override
        public void onPageSelected(int position){
            // Keeps currentTab in step when the user swipes between pages.
            currentTab = position;
            selectTab(position);
        }
    }

    public class TabClickListener implements View.OnClickListener{
        private int tabIndex = 0;

        public TabClickListener(int index){
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v){
            // Only moves the pager; the tab highlight follows through onPageSelected.
            currentTab = tabIndex;
            viewPager.setCurrentItem(currentTab);
        }

    }
}

/*
 * Pages the given BaseHttpFragment list, using each fragment's getUrl value as its FragmentManager
 * tag. instantiateItem and destroyItem queue attach, add or detach steps on one shared
 * transaction, which finishUpdate commits and executes at once, then clears so the next round
 * opens a new one.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends PagerAdapter {

	private List<BaseHttpFragment> fragments = new ArrayList<BaseHttpFragment>();
	private FragmentManager fragmentManager;
	/**
	 * Opened in the constructor and reopened lazily; null from each commit until the next
	 * instantiate or destroy call.
	 */
	private FragmentTransaction transaction;

	public FragmentListPagerAdapter(List<BaseHttpFragment> fragments,
			FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.transaction = fragmentManager.beginTransaction();
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager recreate every page whenever the data changes.
		return POSITION_NONE;
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		String fragmentTag = fragments.get(position).getUrl();
		BaseHttpFragment fragment = (BaseHttpFragment) fragmentManager
				.findFragmentByTag(fragmentTag);
		// A fragment already registered under this tag is reattached; otherwise the list's
		// fragment is added to the container under its tag.
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = fragments.get(position);
			transaction.add(container.getId(), fragment, fragment.getUrl());
		}

		return fragment;
	}

	@SuppressLint("NewApi")
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if(transaction != null){
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}
}

/*
 * Declares callbacks that report a row position together with a title, a text or a view.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

public interface ItemActionListener {

	public abstract void onItemTitle(int position, String title);
	
	public abstract void onItemText(int position, String text);
	
	public abstract void onItemView(int position, View view);
}

/*
 * Two row callbacks, each told only the position of the row acted on.
 */
package com.melnolix.wllinked.activity.adapter;

public interface OnItemActionListener {
	public void onItemEdit(int position);
	public void onItemDelete(int position);
}

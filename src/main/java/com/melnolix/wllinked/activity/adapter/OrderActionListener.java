/*
 * Callback that receives the list position of an order to confirm or cancel.
 */
package com.melnolix.wllinked.activity.adapter;

public interface OrderActionListener {
	public void onConfirmOrder(int position);
	public void onCancelOrder(int position);
}

/*
 * Callback MessageDetailAdapter invokes with the id of a message to mark as read.
 */
package com.melnolix.wllinked.activity.adapter;

public interface MessageReadListener {
	void onMessageRead(Long id);
}

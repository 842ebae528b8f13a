package com.melnolix.wllinked.activity.callback;

/**
 * Takes no arguments; implementers learn only that the user agreed.
 */
public interface AgreementCallback {
	public void onAgree();
}

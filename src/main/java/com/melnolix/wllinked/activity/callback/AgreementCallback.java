package com.melnolix.wllinked.activity.callback;

/**
 * Takes no arguments; implementers learn only that their order counts should be refreshed.
 */
public interface AgreementCallback {
	public void refreshOrderCount();
}

/*
 * Gson TypeToken subclass that keeps Map<String, String> readable at runtime, holding an
 * InviteDriverActivity reference.
 */
package com.melnolix.wllinked.activity;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class InviteDriverResultCallback extends TypeToken<Map<String, String>> {
	final InviteDriverActivity activity;
	InviteDriverResultCallback(final InviteDriverActivity activity) {
		this.activity = activity;
	}
}

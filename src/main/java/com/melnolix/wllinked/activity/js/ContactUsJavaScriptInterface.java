/*
 * Holds the activity passed in but exposes no methods to page script.
 */
package com.melnolix.wllinked.activity.js;

import android.app.Activity;

public class ContactUsJavaScriptInterface {
	Activity act;

	public ContactUsJavaScriptInterface(Activity act) {
		this.act = act;
	}

}

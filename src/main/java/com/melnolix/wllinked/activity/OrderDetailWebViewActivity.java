package com.melnolix.wllinked.activity;

import com.melnolix.wllinked.activity.js.OrderDetailJavaScriptInterface;

/**
 * The web detail page of a single order. Its script can open the order's photos in the image
 * viewer.
 */
public class OrderDetailWebViewActivity extends WebViewActivity {

	@Override
	protected Object javaScriptInterface() {
		return new OrderDetailJavaScriptInterface(this);
	}
}

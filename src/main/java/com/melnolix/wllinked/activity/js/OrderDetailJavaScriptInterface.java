/*
 * Lets page script open the image pager activity on one or several image URLs, starting at the
 * first.
 */
package com.melnolix.wllinked.activity.js;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.melnolix.android.common.widget.showImage.ImagePagerActivity;

import java.util.ArrayList;

public class OrderDetailJavaScriptInterface {
	Activity act;

	public OrderDetailJavaScriptInterface(Activity act) {
		this.act = act;
	}

	@JavascriptInterface
	public void showPhoto(String url) {
		Intent intent = new Intent(act, ImagePagerActivity.class);
		ArrayList<String> uList = new ArrayList<String>();
		uList.add(url);
		intent.putExtra("image_urls", uList);
		intent.putExtra("image_index", 0);
		act.startActivity(intent);

	}

	@JavascriptInterface
	public void showPhotoEx(String url) {
		// Takes a comma-separated list, e.g. "a.jpg,b.jpg" gives two pages. url must not be null,
		// and split drops trailing empty pieces.
		String[] imageUrls = url.split(",");
		Intent intent = new Intent(act, ImagePagerActivity.class);
		ArrayList<String> uList = new ArrayList<String>();
		for (int i = 0; i < imageUrls.length; i++) {
			uList.add(imageUrls[i]);
		}
		intent.putExtra("image_urls", uList);
		intent.putExtra("image_index", 0);
		act.startActivity(intent);

	}
}

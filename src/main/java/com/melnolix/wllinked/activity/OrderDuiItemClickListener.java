/*
 * Handles taps on the order screen's image grid. The add tile switches to the image-choosing page,
 * and any other tile opens ShowImageActivity with that image's Uri and position, expecting a
 * result under request code 2.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.melnolix.wllinked.R;

import java.util.HashMap;

class OrderDuiItemClickListener implements AdapterView.OnItemClickListener {
	final OrderDuiListActivity activity;
	
	OrderDuiItemClickListener(OrderDuiListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> selectedData = (HashMap<String, Object>) parent.getAdapter().getItem(position);
		if (selectedData == null) {
			return;
		}
		// The add tile is recognised by its imageItem value, parsed as an integer, matching the
		// new_add_icon resource id; a non-numeric value throws NumberFormatException.
		if (selectedData.get("imageItem") != null && Integer.valueOf(selectedData.get("imageItem").toString()).intValue() == R.mipmap.new_add_icon) {
			activity.switchPage(OrderDuiListActivity.PAGE_CHOOSE_IMAGE, true);
		} else {
			Uri imgurl = (Uri) selectedData.get("IMAGE_FILE");
			Intent intent = new Intent(activity, ShowImageActivity.class);
			intent.putExtra("IMAGE_FILE", imgurl);
			intent.putExtra("INDEX", position);
			activity.startActivityForResult(intent, 2);
		}
	}
	
}

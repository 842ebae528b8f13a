/*
 * Handles taps on the photo grid of TaskUIConfirmActivity: the add icon opens the photo source
 * dialog, and any other item opens ShowImageActivity for that image.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.melnolix.wllinked.R;

import java.util.HashMap;

class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
	final TaskUIConfirmActivity activity;

	ImageGridItemClickListener(TaskUIConfirmActivity activity) {
		this.activity = activity;
	}

	/**
	 * 回调父级适配器的点击事件
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, Object> selectedData = (HashMap<String, Object>) parent
				.getAdapter().getItem(position);
		if (null == selectedData) {
			return;
		}
		// An item counts as the add button only when its imageItem value, read as an integer,
		// equals the add_icon resource ID; items without imageItem go to the preview branch.
		if (null != selectedData.get("imageItem")
				&& Integer.valueOf(selectedData.get("imageItem").toString())
						.intValue() == R.mipmap.add_icon) {

			activity.showPhotoDialog();

		} else {
			Uri imageUri = (Uri) selectedData.get("IMAGE_FILE");
			Intent intent = new Intent(activity, ShowImageActivity.class);
			intent.putExtra("IMAGE_FILE", imageUri);
			intent.putExtra("INDEX", position);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The preview is started for a result with request code 2, carrying the image URI and
			// the grid position as INDEX.
			activity.startActivityForResult(intent, 2);
		}
	}
}

/*
 * Receives photos picked through GalleryFinal for the order dui list screen. On success it
 * replaces the activity's selectedPhotos with the result, resets photoIndex to 0 and uploads that
 * photo through MiscDriverBusiness, which reports to the activity's httpLoadListener. On failure
 * it shows the error text as a toast.
 */
package com.melnolix.wllinked.activity;

import android.net.Uri;
import android.widget.Toast;

import com.melnolix.android.common.utils.SPUtils;

import app.driver.MiscDriverBusiness;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

class OrderDuiPhotoResultListener implements GalleryFinal.OnHanlderResultCallback {

	final OrderDuiListActivity activity;

    OrderDuiPhotoResultListener(OrderDuiListActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
		// A null result leaves the previous selection untouched and uploads nothing.
		if (null != resultList) {
			if (null != activity.selectedPhotos) {
				// The existing list is cleared and reused rather than replaced, so any other
				// reference to it sees the new selection.
				activity.selectedPhotos.clear();
			} else {
				activity.selectedPhotos = new ArrayList<PhotoInfo>();
			}
			activity.selectedPhotos.addAll(resultList);
			// Only the photo at index 0 is uploaded here, using the user id saved in preferences,
			// or an empty string if none was saved.
			activity.photoIndex = 0;

			Uri imageuri = activity.getImageUri(activity.selectedPhotos
					.get(activity.photoIndex).getPhotoPath());
			String mUserId = (String) SPUtils.getValueFromSP(activity.context,
					"melnoLix_Driver_Client_SP",
					"USER_LOGIN_ID", "");

			// 上传图片文件
			MiscDriverBusiness imageIB = new MiscDriverBusiness(activity.context,
						1,
						activity.httpLoadListener);
			imageIB.uploadAttachment(mUserId, imageuri, "");
		}


	}

	@Override
	public void onHanlderFailure(int requestCode, String errorMsg) {
		Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
	}
}

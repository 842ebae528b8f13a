/*
 * Handles the choice in the photo source dialog of TaskUIConfirmActivity. Index 0 launches the
 * camera writing into a new temp file, 1 opens the gallery picker, and any other index closes the
 * shared static dialog. Results come back to the activity with request codes 0 and 1.
 */
package com.melnolix.wllinked.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.melnolix.android.common.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

class ImageSourceDialogListener implements DialogInterface.OnClickListener {
	final TaskUIConfirmActivity activity;
	
	ImageSourceDialogListener(TaskUIConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {// use camera
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
			try {
				// A random UUID in the prefix keeps each file name distinct: SIGN, the UUID, the
				// characters createTempFile appends, then .jpg.
				String fName = UUID.randomUUID().toString();
				File photoDirFile = new File(activity.photoDir);
				if (!photoDirFile.exists()) {
					photoDirFile.mkdirs();
				}
				File tmpFile = File.createTempFile("SIGN" + fName, ".jpg", photoDirFile);
				// cameraUri keeps the plain file URI, whatever URI the camera is handed below.
				activity.cameraUri = Uri.fromFile(tmpFile); 
				Uri photoNameUri;
				// From API 24 a file URI may not be passed to another app, so a FileProvider
				// content URI is built with the authority read from preferences.
				if(Build.VERSION.SDK_INT < 24){//android 7.0以下
					photoNameUri = Uri.fromFile(tmpFile);
				} else {
					// get fileProviderAuthority
					String fileProviderAuthority = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP", "FileProviderAuthority", "");
					photoNameUri = FileProvider.getUriForFile(activity.context.getApplicationContext(), fileProviderAuthority, tmpFile);
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoNameUri);
			} catch (IOException e) {
				e.printStackTrace();
				activity.showToast("无法创建照片文件");
				return;
			}
			
			// If creating the file fails, the camera is not started.
			activity.startActivityForResult(intent, 0);
		} else if (which == 1) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);  
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
			activity.startActivityForResult(intent, 1);  
		} else {
			if (TaskUIConfirmActivity.dialog != null) {
				TaskUIConfirmActivity.dialog.dismiss();
			}
		}
	}
}

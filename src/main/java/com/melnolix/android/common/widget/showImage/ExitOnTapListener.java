/*
 * Closes the image viewer: a tap on the photo finishes the activity that hosts the given fragment.
 */
package com.melnolix.android.common.widget.showImage;

import android.view.View;

import com.melnolix.android.common.widget.photoview.PhotoAttacher;

/**
 *  单击屏幕退出
 */
class ExitOnTapListener implements PhotoAttacher.OnViewTapListener {

	final ImageDetailFragment fragment;

	ExitOnTapListener(ImageDetailFragment fragment) {
		this.fragment = fragment;

	}

	@Override
	public void onViewTap(View arg0, float arg1, float arg2) {
		fragment.getActivity().finish();
	}

}

/*
 * Closes the given OrderQrCodeCaptureScanActivity when clicked.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

class OrderQrCodeFinishListener implements View.OnClickListener
{
    final OrderQrCodeCaptureScanActivity activity;
    OrderQrCodeFinishListener (OrderQrCodeCaptureScanActivity anOuter) 
    {
        activity = anOuter;
    }

    @Override
	public void onClick(View v) {
    	activity.finish();
	}
	
}

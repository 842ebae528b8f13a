/*
 * Receives the location result for a task UI button. Text containing 4.9E-324 re-enables the
 * button and builds a GPS alert that only closes. Any other text disables the button, stores the
 * text as the item's value and submits the item through the activity. In both cases the button is
 * recorded as the activity's confirmButton.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class TaskUIHandler extends Handler{
	
	final TaskUIButtonClickListener holder;

	TaskUIHandler(TaskUIButtonClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if(msg.obj.toString().contains("4.9E-324")) {
			holder.activity.confirmButton = holder.button;
			holder.activity.confirmButton.setEnabled(true);
			AlertConfirmDialog cfDialog = new AlertConfirmDialog(holder.activity);
        	cfDialog.setTitleText(R.string.system_tips);
    		cfDialog.setContentText(R.string.gps_alert_tips);
    		cfDialog.setCanceledOnTouchOutside(false);
    		cfDialog.setConfirmButtonText(R.string.confirm);
    		cfDialog.setConfirmButton(new TaskUIDismissListener(this, cfDialog));
    	} else{
    		// The button is disabled before submitUI runs, and only the other branch of this
    		// handler turns it back on.
    		holder.button.setEnabled(false);
    		//获取到当前位置GPS,再提交事件
    		holder.item.setValue(msg.obj.toString());
    		
    		holder.activity.confirmButton = holder.button;
    		holder.activity.submitUI(holder.item, true);
    	}
	}
}

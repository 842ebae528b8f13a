/*
 * A themed confirmation dialog that shows itself as soon as it is constructed. Its chainable
 * setters look up views in the inflated layout by id, change them and return the same dialog.
 * Because show() runs onCreate, and with it setContentView, before the constructor returns,
 * setters can be chained straight after new. Button rows and title areas appear only when a
 * listener or title is set.
 */
package com.melnolix.wllinked.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;

public class AlertConfirmDialog extends Dialog {
	
	/**
	 * Dialog.show() runs onCreate on the first show, so the layout is inflated by the time the
	 * constructor returns. Calling findViewById before that would return null.
	 */
	public AlertConfirmDialog(Context context) {
		super(context, R.style.AlertDialogTheme);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every id used by the setters below must exist in this layout. Otherwise findViewById
		// returns null and the setter throws a NullPointerException.
		setContentView(R.layout.layout_alert_confirm_dialog);
		// 设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
	}
	
	/**
	 * 取消按钮点击
	 * @param listener
	 * @return
	 */
	public AlertConfirmDialog setCancelButton(View.OnClickListener listener) {
		// This reveals both the shared button row and the cancel cell. Nothing in this class hides
		// them again, so the row stays visible once either button is configured.
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setOnClickListener(listener);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_btn_layout);
		LinearLayout cancel_layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_cancel_layout);
		layout.setVisibility(View.VISIBLE);
		cancel_layout.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	/**
	 * 确定按钮点击
	 * @param listener
	 * @return
	 */
	public AlertConfirmDialog setConfirmButton(View.OnClickListener listener) {
		// Like setCancelButton, it makes the shared button row visible, here together with the
		// confirm cell.
		Button confirm = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirm.setOnClickListener(listener);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_btn_layout);
		LinearLayout confirm_layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_confirm_layout);
		layout.setVisibility(View.VISIBLE);
		confirm_layout.setVisibility(View.VISIBLE);
		
		return this;
	}
	
	/**
	 * 取消按钮显示文字
	 * @param string
	 * @return
	 */
	public AlertConfirmDialog setCancelButtonText(int string){
		// The int is a string resource id, passed to TextView.setText(int). A raw number that is
		// not a valid resource id throws Resources.NotFoundException.
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setText(string);
		return this;
	}
	
	/**
	 * 确定按钮显示文字
	 * @param string
	 * @return
	 */
	public AlertConfirmDialog setConfirmButtonText(int string){
		Button confirm = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirm.setText(string);
		return this;
	}

	/**
	 * Unlike setCancelButton, this changes only the button's own visibility. It leaves the button
	 * row and the cancel cell layout unchanged.
	 */
	public AlertConfirmDialog showCancelButtonText(){
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * 中间标题显示文字
	 * @param string
	 * @return
	 */
	public AlertConfirmDialog setTitleText(int string){
		// The title container is made visible on every call, so setting any title, even an empty
		// one, shows the title area.
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_title_layout);
		layout.setVisibility(View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_title_text);
		text.setText(string);
		return this;
	}
	
	public AlertConfirmDialog setTitleText(String string){
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_title_layout);
		layout.setVisibility(View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_title_text);
		text.setText(string);
		return this;
	}
	
	/**
	 * 内容显示文字
	 * @param string
	 * @return
	 */
	public AlertConfirmDialog setContentText(int string){
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_content_text);
		text.setText(string);
		return this;
	}
	
	public AlertConfirmDialog setContentText(String string){
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_content_text);
		text.setText(string);
		return this;
	}
	
	/**
	 * 设置内容部分的内边距
	 * 
	 * @return
	 */
	public AlertConfirmDialog setContentPadding(int padding) {
		// The same value is applied to all four sides, in pixels. For example, 16 gives 16 px on
		// left, top, right and bottom.
		View contentText =findViewById(R.id.alert_confirm_dialog_content_text);
		contentText.setPadding(padding, padding, padding, padding);
		return this;
	}
	
	/**
	 * 设置取消按钮的背景颜色
	 * 
	 * @param color
	 * @return
	 */
	public AlertConfirmDialog setCancelButtonBg(int color) {
		Button cancelBtn = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		// The argument is a packed ARGB color int, not a color resource id. It replaces the
		// button's background drawable with a solid color.
		cancelBtn.setBackgroundColor(color);
		return this;
	}
	
	/**
	 * 设置确认按钮的背景颜色
	 * 
	 * @param color
	 * @return
	 */
	public AlertConfirmDialog setConfirmButtonBg(int color) {
		Button confirmBtn = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirmBtn.setBackgroundColor(color);
		return this;
	}
	
}

/*
 * A confirmation dialog whose content area is an editable text field, so it can both display text
 * and collect input. Like the plain confirmation dialog, it shows itself on construction. Its
 * chainable setters look up views by id and return the same dialog. gettTitleText reads back what
 * the user typed into the content field.
 */
package com.melnolix.wllinked.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;

public class BindBoxAlertConfirmDialog extends Dialog {

	public BindBoxAlertConfirmDialog(Context context) {
		super(context, R.style.AlertDialogTheme);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view with id alert_confirm_dialog_content_text in this layout must be an EditText.
		// The casts in gettTitleText and setContentText throw ClassCastException otherwise.
		setContentView(R.layout.layout_alert_boxconfirm_dialog);
		// 设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
	}

	/**
	 * 取消按钮点击
	 * 
	 * @param listener
	 * @return
	 */
	public BindBoxAlertConfirmDialog setCancelButton(View.OnClickListener listener) {
		// This reveals both the shared button row and the cancel cell. Neither is hidden again by
		// this class.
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
	 * 
	 * @param listener
	 * @return
	 */
	public BindBoxAlertConfirmDialog setConfirmButton(View.OnClickListener listener) {
		// It shows the shared button row plus the confirm cell, so setting both buttons shows one
		// row with two cells.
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
	 * 
	 * @param string
	 * @return
	 */
	public BindBoxAlertConfirmDialog setCancelButtonText(int string) {
		// The int is a string resource id passed to setText(int).
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setText(string);
		return this;
	}

	/**
	 * 确定按钮显示文字
	 * 
	 * @param string
	 * @return
	 */
	public BindBoxAlertConfirmDialog setConfirmButtonText(int string) {
		Button confirm = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirm.setText(string);
		return this;
	}

	/**
	 * This changes only the button's visibility, not the surrounding row or cell layouts.
	 */
	public BindBoxAlertConfirmDialog showCancelButtonText() {
		Button cancel = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancel.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * 中间标题显示文字
	 * 
	 * @param string
	 * @return
	 */
	public BindBoxAlertConfirmDialog setTitleText(int string) {
		// The title container becomes visible whenever a title is set.
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_title_layout);
		layout.setVisibility(View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_title_text);
		text.setText(string);
		return this;
	}

	public BindBoxAlertConfirmDialog setTitleText(String string) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_title_layout);
		layout.setVisibility(View.VISIBLE);
		TextView text = (TextView) findViewById(R.id.alert_confirm_dialog_title_text);
		text.setText(string);
		return this;
	}

	/**
	 * This returns the current text of the content EditText, not the title view. As a side effect,
	 * it also makes the title container visible. The initial null is always overwritten, so an
	 * empty field returns "" and typed "AB12" returns "AB12".
	 */
	public String gettTitleText() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_confirm_dialog_title_layout);
		layout.setVisibility(View.VISIBLE);
		String mboxErpNo = null;
		EditText text = (EditText) findViewById(R.id.alert_confirm_dialog_content_text);
		mboxErpNo=text.getText().toString();
		return mboxErpNo;
	}


	/**
	 * 内容显示文字
	 * 
	 * @param string
	 * @return
	 */
	public BindBoxAlertConfirmDialog setContentText(int string) {
		// The int is a string resource id. The field is pre-filled with that text, and the user
		// can still edit it.
		EditText text = (EditText) findViewById(R.id.alert_confirm_dialog_content_text);
		text.setText(string);
		return this;
	}

	public BindBoxAlertConfirmDialog setContentText(String string) {
		// This replaces whatever the user has typed so far.
		EditText text = (EditText) findViewById(R.id.alert_confirm_dialog_content_text);
		text.setText(string);
		return this;
	}



	/**
	 * 设置内容部分的内边距
	 * 
	 * @return
	 */
	public BindBoxAlertConfirmDialog setContentPadding(int padding) {
		// One pixel value is applied to all four sides of the input field.
		View contentText = findViewById(R.id.alert_confirm_dialog_content_text);
		contentText.setPadding(padding, padding, padding, padding);
		return this;
	}

	/**
	 * 设置取消按钮的背景颜色
	 * 
	 * @param color
	 * @return
	 */
	public BindBoxAlertConfirmDialog setCancelButtonBg(int color) {
		// The argument is an ARGB color int, not a resource id. It replaces the button's
		// background drawable.
		Button cancelBtn = (Button) findViewById(R.id.alert_confirm_dialog_cancel_btn);
		cancelBtn.setBackgroundColor(color);
		return this;
	}

	/**
	 * 设置确认按钮的背景颜色
	 * 
	 * @param color
	 * @return
	 */
	public BindBoxAlertConfirmDialog setConfirmButtonBg(int color) {
		// This uses the same color rule as setCancelButtonBg.
		Button confirmBtn = (Button) findViewById(R.id.alert_confirm_dialog_confirm_btn);
		confirmBtn.setBackgroundColor(color);
		return this;
	}

}

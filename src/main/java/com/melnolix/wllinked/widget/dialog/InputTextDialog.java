/*
 * A dialog that collects free text. It shows itself on construction, inflating a layout with a
 * text field and a confirm button. Callers attach a confirm listener, and getFeedBackMsg returns
 * the field's current text whenever it is called, for example from inside that listener.
 */
package com.melnolix.wllinked.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melnolix.wllinked.R;

public class InputTextDialog extends Dialog {

	public InputTextDialog(Context context) {
		super(context, R.style.AlertDialogTheme);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_input_feedback_dialog);
		// 设置背景
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
	}
	
	/**
	 * This only attaches the listener and does not change any visibility. The dialog is not
	 * dismissed unless the listener does it.
	 */
	public InputTextDialog setConfirmButton(View.OnClickListener listener) {
		Button confirm = (Button) findViewById(R.id.input_dialog_edit_confirm_btn);
		confirm.setOnClickListener(listener);
		return this;
	}
	
	/**
	 * This returns the current text, and an empty field gives "".
	 */
	public String getFeedBackMsg(){
		EditText eText = (EditText) findViewById(R.id.input_dialog_edit);
		return eText.getText().toString();
	}
}

package com.melnolix.wllinked.activity.adapter;

import android.content.Intent;
import android.view.View;

import com.melnolix.wllinked.activity.MessageDetailPDFActivity;
import com.melnolix.wllinked.activity.WebViewForMessageActivity;
import com.melnolix.wllinked.model.DMessage;

/**
 * Opens the row's transaction URL in WebViewForMessageActivity (a PDF in MessageDetailPDFActivity,
 * which reads the same extras), with the title, session
 * id and message id. The message id is passed as a string.
 */
class TransactionLinkClickListener implements View.OnClickListener {
	final MessageDetailAdapter owner;
	final DMessage message;

	TransactionLinkClickListener(MessageDetailAdapter mda, DMessage message) {
		owner = mda;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, String.valueOf(message.getTransactionUrl()).toLowerCase().endsWith(".pdf") ? MessageDetailPDFActivity.class : WebViewForMessageActivity.class);
		intent.putExtra(WebViewForMessageActivity.URL_KEY, message.getTransactionUrl());
		intent.putExtra(WebViewForMessageActivity.TITLE_KEY, message.getTransactionName());
		//当前会话的id
		intent.putExtra(WebViewForMessageActivity.SESSION_ID_KEY, owner.sessionId);
		//当前消息的id
		intent.putExtra(WebViewForMessageActivity.MESSAGE_ID_KEY, message.getMessageId()+"");
		owner.context.startActivity(intent);	
	}
}

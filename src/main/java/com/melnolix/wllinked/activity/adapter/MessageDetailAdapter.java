/*
 * Renders a session's message records, each a HashMap of raw fields, as detail rows with a title,
 * a date, HTML content and an optional transaction link. getView copies each map's fields into a
 * fresh DMessage, shows the content with tappable links from toSpannable and UrlClickableSpan, and
 * wires the transaction text to a TransactionLinkClickListener that holds that DMessage. Rows are
 * disabled as list items, so all interaction comes from the links and the transaction text. When a
 * type "0" message is bound while MessageUtils reports it as not finished, the MessageReadListener
 * receives its id.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.util.JSONUtils;
import app.session.MessageUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 消息报文显示列表Adapter
 *
 */
@SuppressLint("ViewHolder")
public class MessageDetailAdapter extends BaseAdapter {
	
	/**
	 * Each map must hold task_id and session_id as Long and the other keys that getView reads as
	 * String; a value of another type makes the casts throw ClassCastException.
	 */
	private List<HashMap<String,Object>> items;
	Context context;
	/**
	 * Rebuilt on every getView and handed to that row's TransactionLinkClickListener;
	 * UrlClickableSpan reads context through its owner reference.
	 */
	DMessage message;
	private HashMap<String, Object> currentItem;//作为临时变量,描述当前即将要显示的对象
	private MessageReadListener listener;
	//appsession
	String sessionId;
	
	public MessageDetailAdapter(String session,List<HashMap<String,Object>> items,Context context,MessageReadListener listener){
		this.context = context;
		this.items = items;
		this.listener = listener;
		this.sessionId = session;
		currentItem = new HashMap<String, Object>();
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Every row reports itself as disabled, so the ListView offers no item clicks or selection.
	 * Links inside the text still respond through LinkMovementMethod.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
		
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if(items != null && items.size() > 0 && items.size() > position){
			return items.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_message_detail_list_item,null);
			holder.titleText = (TextView) convertView.findViewById(R.id.message_detail_list_item_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.message_detail_list_item_date);
			holder.contentText = (TextView) convertView.findViewById(R.id.message_detail_list_item_content);
			holder.transactionText = (TextView) convertView.findViewById(R.id.message_detail_list_item_transaction);
			// The transformation hides carriage returns in the content, and LinkMovementMethod
			// lets the ClickableSpans in it receive taps.
			holder.contentText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
			holder.contentText.setMovementMethod(LinkMovementMethod.getInstance()); 
			convertView.setTag(holder);
			// setTextIsSelectable only exists from API 14, hence the version check.
			if(Build.VERSION.SDK_INT >=14){
				holder.contentText.setTextIsSelectable(true);
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(holder != null && items != null && items.size() > 0 && items.size() > position){
			// A new DMessage is built on every bind and the transaction listener below keeps that
			// instance, so each row's click uses its own message.
			currentItem = (HashMap<String, Object>) getItem(position);
			message=new DMessage();
			message.setMessageId((Long)currentItem.get("task_id"));
			message.setImageName((String)currentItem.get("image"));
			message.setMessage((String)currentItem.get("content"));
			message.setStatus((String)currentItem.get("status"));
			message.setSessionId((Long)currentItem.get("session_id"));
			message.setType((String)currentItem.get("type"));
			message.setTimestamp((String)currentItem.get("type"));
			message.setTransactionName((String) currentItem.get("transactionName"));
			message.setTransactionUrl((String) currentItem.get("transactionUrl"));
			
			/* 消息主题设置 */
			holder.titleText.setText("【"+JSONUtils.getNotBlank(currentItem.get("title")+"")+"】");
			
			/* 日期设置 */
			String createTime = "";
			// A missing or blank task_date shows an empty date; otherwise the value's string form
			// is shown unformatted.
			if(JSONUtils.getNotBlank(currentItem.get("task_date")+"").equals("")){
				createTime = "";
			}else{
				createTime = currentItem.get("task_date")+"";
			}
			holder.dateText.setText(createTime);
			// Blank content clears the text; otherwise the HTML is parsed and its links made
			// tappable.
			if(JSONUtils.getNotBlank(message.getMessage()).equals("")){
				holder.contentText.setText("");  
			}else{
				holder.contentText.setText(toSpannable(message.getMessage()));
			}			
			// The link shows only for a name that is non-null, not the literal "null" and not
			// empty. Otherwise the view is hidden, so a recycled row loses any earlier link.
			if (message.getTransactionName() != null  && !message.getTransactionName().equals("null") && !TextUtils.isEmpty(message.getTransactionName())) {
				holder.transactionText.setVisibility(View.VISIBLE);
				holder.transactionText.setText(message.getTransactionName());
				holder.transactionText.setOnClickListener(new TransactionLinkClickListener(this, message));
			}else{
				holder.transactionText.setVisibility(View.GONE);
			}			
			// The check runs on every bind, so an unfinished type "0" message is reported again
			// each time its row is redrawn.
			Boolean isNew = MessageUtils.isNotFinished(message);
			
			//类型为"0"的新消息直接标记为已读
			if ("0".equals(message.getType()) && isNew ) {
				listener.onMessageRead(message.getMessageId());
			}
			
			
		
		}
		return convertView;
	}
	
	/**
	 * Cached row views, stored as the row's tag for recycling.
	 */
	private static class ViewHolder{
		TextView titleText; 
		TextView dateText;
		TextView contentText;
		TextView transactionText;
	}
	
    /**
     * Works like MessageCenterAdapter's version, but overlays the links with UrlClickableSpan.
     * Exceptions are swallowed, so the result is null if parsing failed before the builder
     * existed.
     */
    public CharSequence toSpannable(String html) {
    	SpannableStringBuilder clickableHtmlBuilder = null;
    	try{
            Spanned spannedHtml = Html.fromHtml(html);
            clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
            URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
            
            for(URLSpan span : urls) {
                attachLinkSpan(clickableHtmlBuilder, span);
            }
    	}catch(Exception e){
    		
    	}
        return clickableHtmlBuilder;
    }

    /**
     * The URLSpan is left in place, and the UrlClickableSpan is added over the same range with the
     * same flags.
     */
    private void attachLinkSpan(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new UrlClickableSpan(this,urlSpan);
        
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }
}

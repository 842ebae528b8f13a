/*
 * Binds a list of DMessageSession items to message-center rows and tracks which of them are
 * selected for batch actions. getView fills each recycled row from the item at its position: a
 * read/unread icon from the status, the title or name, the formatted update time, and the HTML
 * content flattened to one comma-joined line. In selection mode each row shows a non-clickable
 * checkbox whose checked state mirrors selectedMessages. The selection methods create
 * selectedMessages on first use, recompute allSelected as whether its size equals the message
 * count, and redraw the list. The caller's checked-change listener is attached to every bound
 * checkbox, with the row position as the checkbox tag.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.android.common.utils.DateUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.util.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心消息显示列表Adapter
 * 
 */
public class MessageCenterAdapter extends BaseAdapter {

	
	/**
	 * Caches the row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolder{
		/** 复选框 */
		public CheckBox checkBox;
		/** 未读消息标志 */
		public ImageView statusImage;
		/** 消息主题 */
		public TextView nameText;
		/** 日期 */
		public TextView dateText;
		/** 消息内容 */
		public TextView contentText;
	}
	
	/**
	 * Set directly by selectAll and recomputed by the single-item selection methods as
	 * selectedMessages.size() == messages.size().
	 */
	private boolean allSelected=false;//全选
	/**
	 * Only controls checkbox visibility in getView; setSelectionMode does not redraw, so callers
	 * refresh the list after changing it.
	 */
	private  boolean selectionMode=false;
	Context context;
	private List<DMessageSession> messages;
	/**
	 * Created lazily by the selection methods, with membership tested by equals;
	 * getSelectedMessages returns it as is, so it is null before any selection call.
	 */
	private List<DMessageSession> selectedMessages;
	private LayoutInflater inflater;
    /**
     * Attached to every bound checkbox; the row position can be read back from the checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
	
	/**
	 * 构造函数
	 * @param context  上下文
	 * @param messages 消息列表
	 */
	public MessageCenterAdapter(Context context,List<DMessageSession> messages,CompoundButton.OnCheckedChangeListener listener){
		// No inflater is made here; getView creates it from this context when it inflates a new
		// row.
		this.context = context;
		this.messages = messages;
		this.checkedListener=listener;
		
	}
	
	/**
	 * Replaces the backing list without notifying; selectedMessages is kept, so entries missing
	 * from the new list can stay selected.
	 */
	public void setMessages(List<DMessageSession> messages){
		this.messages = messages;
	}

	@Override
	public int getCount() {
		if(messages != null){
			return messages.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when the list is null or the position is at or past its
		// end.
		if(messages != null && messages.size() > 0 && messages.size() > position){
			return messages.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		if(messages != null){
			return position;
		}else{
			return 0;
		}
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the layout root's params are not resolved against the
			// ListView.
			convertView = inflater.inflate(R.layout.layout_message_center_list_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.message_center_list_item_checkbox);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.message_center_list_item_statue_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.message_center_list_item_name);
			holder.dateText = (TextView) convertView.findViewById(R.id.message_center_list_item_date);
			holder.contentText = (TextView) convertView.findViewById(R.id.message_center_list_item_content);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag(); 
		}
		
		// When the position lies outside the list, binding is skipped and the row keeps whatever
		// it showed before.
		if(holder != null && messages != null && messages.size() > 0 && messages.size() > position){
			final DMessageSession messageInfo = messages.get(position);
			
			/* 根据当前消息的未读标志设置其样式 */
			if("FINISH".equals(messageInfo.getStatus())){
				// The background is cleared to 0 before the icon is set. A FINISH status gets the
				// open icon; any other status, including null, gets the closed one.
				holder.statusImage.setBackgroundResource(0);
				holder.statusImage.setBackgroundResource(R.mipmap.msg_open_icon);
			}else{
				holder.statusImage.setBackgroundResource(0);
				holder.statusImage.setBackgroundResource(R.mipmap.msg_close_icon);
			}
			
			/* 消息主题 */
			holder.nameText.setText(TextUtils.isEmpty(messageInfo.getTitle())?messageInfo.getName():messageInfo.getTitle());
			/* 日期设置 */
			holder.dateText.setText(messageInfo.getUpdateTime() == null ? "" : DateUtils.format(messageInfo.getUpdateTime()));
			// Blank content clears the text; otherwise the HTML is parsed and its plain text shown
			// on one line.
			if(JSONUtils.getNotBlank(messageInfo.getContent()).length() == 0){
				holder.contentText.setText("");
			}else{
				//当前内容Html格式设置下显示
				CharSequence spanned = toSpannable(messageInfo.getContent()); 

		        
		        if (spanned != null) {
		        	String  strContent = spanned.toString();
		            // Newlines become full-width commas and one trailing comma is dropped. For
		            // example, parsed text "a\nb\n" becomes "a，b，" and then "a，b".
		            strContent=strContent.replaceAll("\n", "，");
		           if (strContent.endsWith("，")){
		            strContent= strContent.substring(0, strContent.length() - 1);
		        }
		            holder.contentText.setText(strContent);
		        }
			}
			// Not clickable, so taps reach the row; the checked state changes only through the
			// setChecked call below, driven by selectedMessages.
			holder.checkBox.setClickable(false);
			if(selectionMode){//ListView为多选状态

				holder.checkBox.setVisibility(View.VISIBLE);
			}else{
                   //ListView为单选状态
                holder.checkBox.setVisibility(View.GONE);
			}
			// The tag is set before setChecked, so a listener already attached to this recycled
			// checkbox from an earlier bind sees the new position if the state flips.
			holder.checkBox.setTag(position);
			if(selectedMessages==null){
				holder.checkBox.setChecked(false);
			}else{
				holder.checkBox.setChecked(selectedMessages.contains(messageInfo));
			}
		   holder.checkBox.setOnCheckedChangeListener(this.checkedListener);
		   
		}
		return convertView;
	}

	public boolean isAllSelected() {
		return allSelected;
	}


	/**
	 * Rebuilds selectedMessages as either empty or every item in messages, then redraws. Example:
	 * with 5 messages, selectAll(true) leaves 5 selected and allSelected true.
	 */
	public void selectAll(boolean selected) {
		allSelected=selected;
		
		if(selectedMessages == null){
			selectedMessages = new ArrayList<DMessageSession>();
		}

		selectedMessages.clear();
		if(allSelected){
			selectedMessages.addAll(messages);
		}

		notifyDataSetChanged();
	}

	

	/**
	 * 设置是否可以多选
	 * @param flag
	 */
	public void  setSelectionMode(boolean flag){
		this.selectionMode=flag;
	}

	/**
	 * 是否可以多选
	 * @return
	 */
	public boolean isSelectionMode() {
		return selectionMode;
	}

	/**
	 * 选择/取消选择
	 * @param message
	 */
	public void toggleSelection(DMessageSession message) {
		// Adds the message if it is absent by equals and removes it otherwise. Example: with 3
		// messages and 2 selected, toggling the third gives 3 == 3, so allSelected becomes true.
		if(selectedMessages == null){
			selectedMessages = new ArrayList<DMessageSession>();
		}

		if(!selectedMessages.contains(message)){
			selectedMessages.add(message);
		}else{
			selectedMessages.remove(message);
		}
		
		if(selectedMessages.size()==messages.size()){
			allSelected=true;
		}else{
			allSelected=false;
		}
		
		notifyDataSetChanged();

	}
	/**
	 * 选择消息
	 * @param message
	 */
	public void addSelection(DMessageSession message) {
		// A message already present is not added again, so this method alone cannot push the count
		// past messages.size().
		if(selectedMessages == null){
			selectedMessages = new ArrayList<DMessageSession>();
		}

		if(!selectedMessages.contains(message)){
			selectedMessages.add(message);
		}
		if(selectedMessages.size()==messages.size()){
			allSelected=true;
		}else{
			allSelected=false;
		}
		
		notifyDataSetChanged();
	}
	/**
	 * 取消选择消息
	 * @param message
	 */
	public void removeSelection(DMessageSession message) {
		// Removing an absent message changes nothing, but allSelected is still recomputed and the
		// list redrawn.
		if(selectedMessages == null){
			selectedMessages = new ArrayList<DMessageSession>();
		}
		if(selectedMessages.contains(message)){
			selectedMessages.remove(message);
		}
		if(selectedMessages.size()==messages.size()){
			allSelected=true;
		}else{
			allSelected=false;
		}
		
		notifyDataSetChanged();
	}
	


	/**
	 * 清除已选消息
	 */
	public void clearSelection() {
		// Unlike the other selection methods, this neither redraws nor resets allSelected; callers
		// that need the checkboxes updated must refresh the list themselves.
		if(selectedMessages == null){
			selectedMessages = new ArrayList<DMessageSession>();
		}

		selectedMessages.clear();
		
	}

	/**
	 * 获取指定位置的数据
	 * @param position
	 * @return
	 */
	public DMessageSession getMessageAt(int position) {
		// Bounds are checked on both ends, so negative or too-large positions return null.
		if(messages != null && position < messages.size() && position >= 0){
			return messages.get(position);
		}
		return null;
	}
	

	/**
	  * 获取所有选择的数据
	 */
	public List<DMessageSession> getSelectedMessages() {

		return selectedMessages;
	}
	 /**
     * 消息内容显示转换
     * @param html
     * @return
     */
    public CharSequence toSpannable(String html) {
    	// Parses the HTML with Html.fromHtml and overlays every URLSpan with a PhoneOrLinkSpan.
    	// Any exception is swallowed, so the result is null if parsing failed before the builder
    	// was made.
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
     * The original URLSpan stays in place; a PhoneOrLinkSpan built from it and this adapter is
     * added over the same start, end and flags.
     */
    private void attachLinkSpan(SpannableStringBuilder clickableHtmlBuilder, URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new PhoneOrLinkSpan(this,urlSpan);
        
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

   
	
}

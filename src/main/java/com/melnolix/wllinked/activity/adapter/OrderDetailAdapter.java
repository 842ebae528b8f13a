/*
 * Shows the receipt detail lines of an order, one OrderDetailInfo per row, with the box number, an
 * optional ERP number, and the product name with its quantity. Text colour and the visibility of
 * the row image depend first on orderType, then on the line's status, then on noSignDetailFlag;
 * all three inputs apart from the status are fixed at construction. A delivery order or an ARRIVED
 * line hides the image but keeps its space. Any other line shows the image, unless
 * noSignDetailFlag is "true", in which case the image is removed from the layout.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderDetailInfo;

import java.util.List;

/**
 * 签收明细List Adapter
 * 
 */
@SuppressLint("ViewHolder")
public class OrderDetailAdapter extends BaseAdapter {
	private List<OrderDetailInfo> items;
	private Context context;
	/**
	 * Compared with equals in getView, so it must be non-null; only "orderDelivery" gets special
	 * treatment.
	 */
	private String orderType;
	/**
	 * Only the exact string "true" removes the image. The constructor overwrites this default, so
	 * the value passed in must be non-null by the time getView runs.
	 */
	private String noSignDetailFlag = "";
	
	public OrderDetailAdapter(List<OrderDetailInfo> items,Context context, String orderType, String noSignDetailFlag){
		this.context = context;
		this.items = items;
		this.orderType = orderType;
		this.noSignDetailFlag = noSignDetailFlag;
	}
	
	/**
	 * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the view.
	 */
	public void setItems(List<OrderDetailInfo> dataList){
		this.items = dataList;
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

	@SuppressLint({ "ResourceAsColor", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.layout_orderdetail_listview_item,null);
			holder.boxNoText = (TextView) convertView.findViewById(R.id.orderdetail_list_item_boxno);
			holder.erpNoText = (TextView) convertView.findViewById(R.id.orderdetail_list_item_erpno);
			holder.productText = (TextView) convertView.findViewById(R.id.orderdetail_list_item_product_qwv);
			holder.statusText = (TextView) convertView.findViewById(R.id.orderdetail_list_item_statue);
			holder.image = (ImageView) convertView.findViewById(R.id.orderdetail_list_item_img);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(holder != null && items != null && items.size() > 0 && items.size() > position){
			final OrderDetailInfo orderInfo = items.get(position);
			/* 箱号 */
			if(orderInfo.getBoxNo() == null || "null".equals(orderInfo.getBoxNo().toLowerCase())){
				// A null box number, or the text "null" in any letter case, shows the placeholder
				// "无" instead.
				holder.boxNoText.setText(context.getString(R.string.order_detail_list_boxno, "无"));
			}else{
				holder.boxNoText.setText(context.getString(R.string.order_detail_list_boxno, orderInfo.getBoxNo()));
			}
			
			/* ERP单号 */
			if(orderInfo.getExtendField9() == null || "null".equals(orderInfo.getExtendField9().toLowerCase())){
				// The ERP number comes from extendField9. It is set to GONE when null or "null",
				// so no blank line is left in the row.
				holder.erpNoText.setVisibility(View.GONE);
			}else{
				holder.erpNoText.setVisibility(View.VISIBLE);
				holder.erpNoText.setText(context.getString(R.string.order_detail_list_erpno, orderInfo.getExtendField9()));
			}
			
			/* 商品信息 */
			holder.productText.setText(context.getString(R.string.order_detail_list_product_qwv, orderInfo.getProductName(),orderInfo.getRealityQuantity()));
			
			// orderType is checked before status, so a delivery order gets the fixed RGB colour
			// and a hidden image whatever its lines' status. getStatus is only read in the other
			// case and must be non-null there.
			if(orderType.equals("orderDelivery")){
				holder.image.setVisibility(View.INVISIBLE);
				holder.boxNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
				holder.erpNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
				holder.productText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
				holder.statusText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
			}
			else if(orderInfo.getStatus().equals("ARRIVED")){
				// ARRIVED lines are greyed out, and their image is INVISIBLE, which keeps its
				// space in the layout.
				holder.image.setVisibility(View.INVISIBLE);
				holder.boxNoText.setTextColor(Color.GRAY);
				holder.erpNoText.setTextColor(Color.GRAY);
				holder.productText.setTextColor(Color.GRAY);
				holder.statusText.setTextColor(Color.GRAY);
			} 
			else {
				// Both branches apply the same fixed RGB colour. They differ only in GONE, which
				// frees the image's space, versus VISIBLE.
				if(noSignDetailFlag.equals("true")){
					holder.image.setVisibility(View.GONE);
					holder.boxNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.erpNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.productText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.statusText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
				}else{
					holder.image.setVisibility(View.VISIBLE);
					holder.boxNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.erpNoText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.productText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
					holder.statusText.setTextColor(Color.rgb(0x42, 0xab, 0x9d));
				}
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		/** 箱号 */
		TextView boxNoText;
		/** ERP单号 */
		TextView erpNoText;
		/** 商品信息 */
		TextView productText;
		/** 状态 */
		TextView statusText;
		/** 图片 */
		ImageView image;
	}
}

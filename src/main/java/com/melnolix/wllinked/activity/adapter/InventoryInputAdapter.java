/*
 * Shows OrderDetailInfo rows with product name, code and qwv text plus an editable quantity field
 * whose edits AmountTextWatcher writes back into that row's object. Rows are recycled through a
 * view holder in the view tag, while the EditText's own tag holds its current watcher so each
 * rebinding can detach it before attaching one for the new record.
 */
package com.melnolix.wllinked.activity.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderDetailInfo;

import java.util.List;

public class InventoryInputAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailInfo> list;

    /**
     * Base that leaves only afterTextChanged to implement; being inner and non-static, an instance
     * needs an adapter.
     */
    public abstract class SimpleTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    private static class InventoryViewHolder {
        EditText amountInput;
        TextView nameText;
        TextView qwvText;
        TextView typeText;
    }

    public InventoryInputAdapter(List<OrderDetailInfo> list, Context context) {
        this.context = context;
        this.list = list;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        InventoryViewHolder holder;
        // Read before any range check, so the position must already lie inside the list.
        OrderDetailInfo orderInfoBean = this.list.get(position);
        if (convertView == null) {
            holder = new InventoryViewHolder();
            convertView = View.inflate(this.context, R.layout.layout_inventory_input_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.inventory_input_name_txt);
            holder.typeText = (TextView) convertView.findViewById(R.id.inventory_input_type_txt);
            holder.qwvText = (TextView) convertView.findViewById(R.id.inventory_input_qwv_txt);
            holder.amountInput = (EditText) convertView.findViewById(R.id.inventory_input_renumber);
            convertView.setTag(holder);
        } else {
            holder = (InventoryViewHolder) convertView.getTag();
        }
        if (holder != null && null != this.list && this.list.size() > 0 && this.list.size() > position) {

            holder.amountInput.clearFocus();
            // drop the watcher left over from the previous binding of this view
	        if (holder.amountInput.getTag() instanceof TextWatcher) {
			        holder.amountInput.removeTextChangedListener((TextWatcher) holder.amountInput.getTag());
	        }

            // Attached before the setText below, so that call fires it and stores the shown amount
            // back into the model.
            TextWatcher watcher = new AmountTextWatcher(this, orderInfoBean);
            holder.amountInput.addTextChangedListener(watcher);
            holder.amountInput.setTag(watcher);

            holder.nameText.setText(this.context.getString(R.string.inventory_input_name, orderInfoBean.getProductName()));
            holder.typeText.setText(this.context.getString(R.string.inventory_input_type, orderInfoBean.getProductCode()));
            holder.qwvText.setText(this.context.getString(R.string.inventory_input_qwv, orderInfoBean.getQwvOrderDetail()));
            // Through the watcher, a null amount shows as empty text and is stored back as an
            // empty string.
            holder.amountInput.setText(orderInfoBean.getAmount());
        }
        return convertView;
    }

    public void setData(List<OrderDetailInfo> dataList) {
        this.list = dataList;
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * Null for a null or empty list or a position past its end.
     */
    public Object getItem(int position) {
        if (this.list == null || this.list.size() <= 0 || this.list.size() <= position) {
            return null;
        }
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}

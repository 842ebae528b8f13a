/*
 * Moves an item from the node list adapter into the activity's all-options list, marking it with
 * status "1", as long as nodeOrderList keeps at least three entries.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import java.util.Map;

class SelectItemClickListener implements View.OnClickListener {
    final NodeOrderAdapter.NodeViewHolder holder;
	final int position;
	SelectItemClickListener(NodeOrderAdapter.NodeViewHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Needs more than three entries: with four, one is moved; with three, the toast is shown
		// instead.
		if (holder.adapter.activity.nodeOrderList.size() > 3) {
			// The item is read and changed before removeItemAt, while position still points at it.
			Map map = (Map) holder.adapter.getItem(position);
			map.put("status", "1");
			holder.adapter.activity.allOptionList.add(map);
			holder.adapter.activity.allAdapter.notifyDataSetChanged();
			holder.adapter.activity.nodeAdapter.removeItemAt(position);
		} else {
            holder.adapter.activity.showToast("最少选择3个");
		}
	}

}

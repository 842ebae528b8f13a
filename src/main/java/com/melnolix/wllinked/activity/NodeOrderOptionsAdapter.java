/*
 * List adapter in which every row shows four node cells. convert binds the cells of a row to items
 * position * columnCount + 0 through + 3, so with columnCount 4, row 2 shows items 8 to 11. Each
 * NodeHolder finds its icon, status and name views in one cell. bindNode then fills those views
 * from that item's map, or hides the cell. A tap on a bound cell goes to a NodeItemClickListener,
 * which gets the holder and the item index.
 */
package com.melnolix.wllinked.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.android.common.ui.adapter.OrderListAdapter;
import com.melnolix.android.common.ui.adapter.ViewHolder;

import com.melnolix.wllinked.R;

import java.util.List;
import java.util.Map;

class NodeOrderOptionsAdapter extends OrderListAdapter<Map> {
	
		private NodeHolder node1Holder;
		private NodeHolder node2Holder;
		private NodeHolder node3Holder;
		private NodeHolder node4Holder;
		
		final NodeOrderActivity activity;

		NodeOrderOptionsAdapter(NodeOrderActivity activity,Context context, List datas, int layoutId,
				int commentListViewId) {
			super(context, datas, layoutId, commentListViewId);
			this.activity = activity;
		}

		@Override
		public void convert(ViewHolder holder, Map data,int position) {
			// New holders are created on every bind, so these four fields refer only to the cells
			// of the row bound last.
			node1Holder = new NodeHolder(holder.getView(R.id.content_layout));
			node2Holder = new NodeHolder(holder.getView(R.id.content_layout1));
			node3Holder = new NodeHolder(holder.getView(R.id.content_layout2));
			node4Holder = new NodeHolder(holder.getView(R.id.content_layout3));
			
			node1Holder.bindNode(position * columnCount + 0);
			node2Holder.bindNode(position * columnCount + 1);
			node3Holder.bindNode(position * columnCount + 2);
			node4Holder.bindNode(position * columnCount + 3);
		}
		
		class NodeHolder {
			final NodeOrderOptionsAdapter outerAdapter = NodeOrderOptionsAdapter.this;
			View itemView;
			ImageView iconView;
			ImageView statusView;
			TextView nameView;
			
			public NodeHolder(View view) {
				itemView = view;
				iconView = (ImageView) view.findViewById(R.id.iv_node);
				statusView = (ImageView) view.findViewById(R.id.status);
				nameView = (TextView) view.findViewById(R.id.tv_node);
			}
			
			@SuppressWarnings("unchecked")
			private void bindNode(int position) {
				Map entry = (Map) getItem(position);
				// A null item hides the cell with INVISIBLE, which keeps its space in the row
				// layout.
				if (entry == null) {
					itemView.setVisibility(View.INVISIBLE);
				} else {
					// Status "0" shows the reduction image; any other value, including a missing
					// one, shows add.
					if ("0".equals(entry.get("status"))) {
						statusView.setBackgroundResource(R.mipmap.reduction);
					} else {
						statusView.setBackgroundResource(R.mipmap.add);
					}
					// The icon value is a mipmap resource name that is looked up at run time; an
					// unknown name gives identifier 0.
					iconView.setImageResource(activity.getResources().getIdentifier((String) entry.get("icon"), "mipmap", activity.getPackageName()));
					nameView.setText((String) entry.get("name"));
					itemView.setVisibility(View.VISIBLE);
					itemView.setOnClickListener(new NodeItemClickListener(this, position));
				}
			}
		}

	}

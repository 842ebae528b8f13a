/*
 * Adapter for the selected-node grid: each row binds four cells from one flat list, hides cells
 * past the end of the data, and gives each cell a SelectItemClickListener for its flat index.
 * Icons are looked up by name among the mipmap resources at bind time.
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

class NodeOrderAdapter extends OrderListAdapter<Map> {

    /**
     * Holders for the four cells of the row converted most recently; convert replaces all four on
     * each call.
     */
    private NodeViewHolder firstNodeHolder;
    private NodeViewHolder secondNodeHolder;
    private NodeViewHolder thirdNodeHolder;
    private NodeViewHolder fourthNodeHolder;
    final NodeOrderActivity activity;

    NodeOrderAdapter(NodeOrderActivity activity, Context context, List data, int itemLayoutId,
            int maxRowNum) {
        super(context, data, itemLayoutId, maxRowNum);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder helper, Map item, int position) {
        firstNodeHolder = new NodeViewHolder(helper.getView(R.id.content_layout));
        secondNodeHolder = new NodeViewHolder(helper.getView(R.id.content_layout1));
        thirdNodeHolder = new NodeViewHolder(helper.getView(R.id.content_layout2));
        fourthNodeHolder = new NodeViewHolder(helper.getView(R.id.content_layout3));

        // The flat index is maxColNum times the row plus the cell offset; if maxColNum is 4, row 2
        // binds items 8 to 11.
        firstNodeHolder.bindItem(maxColNum * position);
        secondNodeHolder.bindItem(maxColNum * position + 1);
        thirdNodeHolder.bindItem(maxColNum * position + 2);
        fourthNodeHolder.bindItem(maxColNum * position + 3);
    }

    class NodeViewHolder {

        final NodeOrderAdapter adapter = NodeOrderAdapter.this;

        View itemView;

        ImageView nodeIcon;

        ImageView statusIcon;

        TextView nodeName;

        public NodeViewHolder(View view) {
            this.itemView = view;
            nodeIcon = (ImageView) this.itemView.findViewById(R.id.iv_node);
            statusIcon = (ImageView) this.itemView.findViewById(R.id.status);
            nodeName = (TextView) this.itemView.findViewById(R.id.tv_node);
        }

        private void bindItem(int position) {
            Map item = getItem(position);
            // A null item marks a cell beyond the data, so the cell keeps its place in the layout
            // but is hidden.
            if (item == null) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                if ("0".equals(item.get("status"))) {
                    statusIcon.setBackgroundResource(R.mipmap.reduction);
                }
                // The icon field holds a mipmap resource name, which getIdentifier turns into an
                // id within the activity's package.
                nodeIcon.setImageResource(activity.getResources().getIdentifier(
                        (String) item.get("icon"), "mipmap", activity.getPackageName()));
                nodeName.setText((String) item.get("name"));
                itemView.setVisibility(View.VISIBLE);
            }
            // Set on every cell, hidden ones included, so a click reports the flat index rather
            // than the row.
            itemView.setOnClickListener(new SelectItemClickListener(this, position));
        }
    }

}

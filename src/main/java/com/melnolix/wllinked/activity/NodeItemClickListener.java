/*
 * Moves a clicked node from the full option list into the activity's ordered selection, capping
 * the selection at seven entries.
 */
package com.melnolix.wllinked.activity;

import android.view.View;

import java.util.Map;

class NodeItemClickListener implements View.OnClickListener {
    
    private final int position;
    
    private final NodeOrderOptionsAdapter.NodeHolder holder;
    
    NodeItemClickListener(NodeOrderOptionsAdapter.NodeHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        
        Map nodeItem = holder.outerAdapter.getItem(position);
        // 只处理状态为 "1" 的节点
        if ("1".equals(nodeItem.get("status"))) {
            // With seven entries already chosen, the click only shows a toast and leaves both
            // lists unchanged.
            if (holder.outerAdapter.activity.nodeOrderList.size() < 7) {
                // Status "0" is the value NodeOrderAdapter checks when it draws the reduction icon
                // for a selected node.
                nodeItem.put("status", "0");
                holder.outerAdapter.activity.nodeOrderList.add(nodeItem);
                // 点击后的展示效果节点处理
                holder.outerAdapter.activity.nodeAdapter.notifyDataSetChanged();
                holder.outerAdapter.activity.allAdapter.removeItemAt(position);
            } else {
                holder.outerAdapter.activity.showToast("最多选择7个");
            }
        }

    }

}

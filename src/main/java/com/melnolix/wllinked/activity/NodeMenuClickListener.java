/*
 * Click handler for a menu cell that chooses which screen to open from the clicked item's "name"
 * text. It looks the item up through the holder's adapter by the stored position. It then starts
 * the matching activity through the adapter's MainLinkedActivity, using the adapter's context for
 * the Intent. Names with no case here open nothing.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.view.View;

import java.util.Map;

class NodeMenuClickListener implements View.OnClickListener{
    final MainMenuAdapter.MenuItemHolder holder;
    final int position;

    NodeMenuClickListener(MainMenuAdapter.MenuItemHolder holder2, int i) {
        this.holder = holder2;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by displayed label, so a label changed in the menu data also needs the same
        // change in these case strings, or the tap falls through to default.
        switch (((Map) this.holder.adapter.getItem(this.position)).get("name").toString()) {
            case "在途填报":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, ExceptionFillListActivity.class));
                return;
            case "回单补传":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, ReceiptOrderListActivity.class));
                return;
            case "招标任务":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, TenderTaskListActivity.class));
                return;
            case "确认到达":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, ArriveConfirmListActivity.class));
                return;
            case "回程订单":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, ReturnOrderListActivity.class));
                return;
            case "我的二维码":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, QrCodeCardActivity.class));
                return;
            case "费用填报":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, CostFillListActivity.class));
                return;
            case "接单确认":
                // This is the one entry that adds an extra: the value 3 under
                // AllOrderListActivity.QUERY_ORDER_TYPE_KEY.
                Intent intent = new Intent(this.holder.adapter.context, AllOrderListActivity.class);
                intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 3);
                this.holder.adapter.activity.startActivity(intent);
                return;
            case "发车管理":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, DispatchCarManagerActivity.class));
                return;
            case "节点扫描":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, NodeListActivity.class));
                return;
            case "签收绑码":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, BindingBoxActivity.class));
                return;
            case "更多":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, NodeOrderActivity.class));
                return;
            case "叫号看板":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, TurnKanbanActivity.class));
                return;
            case "到场确认":
                this.holder.adapter.activity.startActivity(new Intent(this.holder.adapter.context, GroupArriverConfirmListActivity.class));
                return;
            // Any other name, including an empty one, is ignored without feedback.
            default:
                return;
        }
    }
}

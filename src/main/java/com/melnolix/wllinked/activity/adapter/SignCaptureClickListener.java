/*
 * Handles a sign-and-capture tap on an offline order row. Once the shipment has departed, an order
 * whose count tag shows an uploaded state gets a confirm dialog. Any other order opens
 * BindingBoxCodeCaptureActivity with extras describing it. A shipment not yet departed only gets
 * the toast.
 */
package com.melnolix.wllinked.activity.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.BindingBoxCodeCaptureActivity;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class SignCaptureClickListener implements View.OnClickListener {
    final OfflineOrderAdapter owner;
    final int position;
    final OfflineOrderAdapter.ViewHolder holder;

    SignCaptureClickListener(OfflineOrderAdapter owner, int position, OfflineOrderAdapter.ViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
            // The tag stored under countTagKey is read, so countText must already carry one. For
            // count "2" the match is "(2)\n上传" or "(2)\n已上传".
            if (holder.countText.getTag(owner.countTagKey).toString().equals("(" + owner.offlineOrders.get(position).getCount() +
                    ")\n上传") || holder.countText.getTag(owner.countTagKey).toString().equals("(" +
                    owner.offlineOrders.get(position).getCount() + ")\n已上传")) {
                // The confirm button gets a DismissClickListener built with this listener and the
                // dialog.
                AlertConfirmDialog cfDialog = new AlertConfirmDialog(owner.context);
                cfDialog.setTitleText("提示");
                cfDialog.setContentText("已上传，如需修改，请点击人工绑码！");
                cfDialog.setConfirmButtonText(R.string.confirm);
                cfDialog.setConfirmButton(new DismissClickListener(this, cfDialog));
            } else {
                // A count of "3" sends "batchSign" and "1" sends "orderSign", and parseInt throws
                // on a non-numeric count. Order type "RECEIPT" sends order_type "1" and any other
                // type sends "2". scan_type is always "scan".
                owner.context.startActivity(
                        new Intent(owner.context, BindingBoxCodeCaptureActivity.class).putExtra("oid", owner.offlineOrders.get(position).getOrderIds())
                                .putExtra("scan_type", "scan").putExtra("count", Integer.parseInt(owner.offlineOrders.get(position).getCount()) > 1 ? "batchSign" : "orderSign")
                                .putExtra("order_type", owner.offlineOrders.get(position).getOrderType().equals("RECEIPT") ? "1" : "2")
                                .putExtra("rejected", owner.offlineOrders.get(position).getRejected())
                                .putExtra("shipSign", owner.offlineOrders.get(position).getShipSign()));
            }
        }
        else{
            Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
        }
    }
}

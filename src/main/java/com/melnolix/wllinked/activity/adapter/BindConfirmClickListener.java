/*
 * Handles a tap on an offline order row's bind action. Once the shipment has departed, an order
 * whose count tag shows an uploaded state gets a confirm dialog. Any other order goes to the
 * adapter listener's onItemText with its position.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;
import android.widget.Toast;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

class BindConfirmClickListener implements View.OnClickListener{
        final OfflineOrderAdapter owner;
        final int position;
        final OfflineOrderAdapter.ViewHolder holder;

        BindConfirmClickListener(OfflineOrderAdapter owner, int position, OfflineOrderAdapter.ViewHolder holder){
            this.owner=owner;
            this.position=position;
            this.holder=holder;
        }

        @Override
        public void onClick(View view) {
            // The comparison is exact and case-sensitive, so only the string "true" lets the tap
            // through; any other value falls to the toast.
            if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
                // Either upload tag, "(n)\n上传" or "(n)\n已上传", means the order is already uploaded.
                // Otherwise onItemText is called with an empty string.
                if (holder.countText.getTag(owner.countTagKey).toString().equals("(" + owner.orders.get(position).getCount() +
                        ")\n上传") || holder.countText.getTag(owner.countTagKey).toString().equals("(" +
                        owner.orders.get(position).getCount() + ")\n已上传")) {
                    // The dialog uses the adapter's context, and its confirm button gets a
                    // DialogDismissClickListener holding this same dialog so that button can close
                    // it.
                    AlertConfirmDialog cfDialog = new AlertConfirmDialog(owner.context);
                    cfDialog.setTitleText("提示");
                    cfDialog.setContentText("已上传，如需修改，请点击人工绑码！");
                    cfDialog.setConfirmButtonText(R.string.confirm);
                    cfDialog.setConfirmButton(new DialogDismissClickListener(this, cfDialog));
                } else
                    owner.listener.onItemText(position, "");
            }
            else{
                Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
            }
        }
    }

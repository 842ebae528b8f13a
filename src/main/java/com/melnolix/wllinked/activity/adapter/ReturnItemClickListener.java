package com.melnolix.wllinked.activity.adapter;

import android.view.View;
import android.widget.Toast;

/**
 * Forwards the position and view to onItemView when the shipment has departed ("true").
 * Otherwise it shows the not-departed toast.
 */
class ReturnItemClickListener implements View.OnClickListener{
        final OfflineOrderAdapter owner;
        final int position;

        ReturnItemClickListener(OfflineOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
                owner.listener.onItemView(position, view);
            }
            else{
                Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
            }
        }
    }

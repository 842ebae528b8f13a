/*
 * Handles a tap on an offline order row. After the shipment has departed, it passes the position
 * and an empty string to the adapter listener's onItemTitle; otherwise it shows the not-departed
 * toast.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;
import android.widget.Toast;

class ConfirmBindClickListener implements View.OnClickListener{
        final OfflineOrderAdapter owner;
        final int position;

        ConfirmBindClickListener(OfflineOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
                owner.listener.onItemTitle(position,"");
            }
            else{
                Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
            }
        }
    }

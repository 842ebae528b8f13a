/*
 * Sends a tap on a return row's confirm button to the adapter's listener as onCancelOrder,
 * carrying the row position fixed at bind time.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ReturnOrderClickListener implements View.OnClickListener{
        final ReturnOrderAdapter owner;
        final int position;

        ReturnOrderClickListener(ReturnOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            owner.listener.onCancelOrder(position);
        }
    }

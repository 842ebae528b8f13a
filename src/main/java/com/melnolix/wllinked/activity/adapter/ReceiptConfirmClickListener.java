/*
 * Forwards a tap on a receipt row's confirm button to the adapter's listener via onCancelOrder,
 * with the row position fixed at bind time.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ReceiptConfirmClickListener implements View.OnClickListener{
        final ReceiptOrderAdapter owner;
        final int position;

        ReceiptConfirmClickListener(ReceiptOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View view) {
            owner.listener.onCancelOrder(position);
        }
    }

/*
 * Passes a tap on an image cell's remove button to the grid adapter's listener as onCancelOrder,
 * with that cell's position.
 */
package com.melnolix.wllinked.activity.adapter;

import android.view.View;

class ImageRemoveClickListener implements View.OnClickListener{
        final ImageGridAdapter owner;
        final int position;

        ImageRemoveClickListener(ImageGridAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @Override
        public void onClick(View v) {
            owner.listener.onCancelOrder(position);
        }
    }

/*
 * Starts a download for an offline order row once the shipment has departed. It locks the tapped
 * view, tells the adapter listener through onItemView, then switches the row to its in-progress
 * icon and count. It also tags the count text with the in-progress status.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolix.wllinked.R;

class DownloadClickListener implements View.OnClickListener{
        final OfflineOrderAdapter owner;
        final int position;

        DownloadClickListener(OfflineOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;

        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
                // Clickable is turned off before the listener call, so further taps on this view
                // no longer reach this listener.
                view.setClickable(false);
                owner.listener.onItemView(position, view);
                ImageView download=view.findViewById(R.id.download);
                TextView download_count=view.findViewById(R.id.download_count);
                download.setImageResource(R.mipmap.download_from_cloud);
                download_count.setText(owner.orders.get(position).getCount());
                // The tag wraps the count in parentheses over a status line, e.g. count "3" gives
                // "(3)\n下载中". The bind and sign listeners compare text stored under this same tag
                // key.
                download_count.setTag(owner.countTagKey,"("+owner.orders.get(position).getCount()+")\n下载中");
            }
            else{
                Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
            }
        }
    }

/*
 * Gives an offline order row its download-finished look after the shipment has departed. It locks
 * the view, reports it through onItemView, and sets the cloud icon and count. The count comes from
 * offlineOrders, and the count text is tagged with the completed status.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolix.wllinked.R;

class DownloadCompleteClickListener implements View.OnClickListener{
        final OfflineOrderAdapter owner;
        final int position;

        DownloadCompleteClickListener(OfflineOrderAdapter owner, int position){
            this.owner=owner;
            this.position=position;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            if(owner.offlineOrders.get(position).getShipmentDepart().equals("true")) {
                // Disabling the view first means later taps on it are no longer delivered here
                // once the listener has been told.
                view.setClickable(false);
                owner.listener.onItemView(position, view);
                ImageView download=view.findViewById(R.id.download);
                TextView download_count=view.findViewById(R.id.download_count);
                download.setImageResource(R.mipmap.download_from_cloud);
                download_count.setText(owner.offlineOrders.get(position).getCount());
                // For a count of "5" the tag becomes "(5)\n下载完成". It differs from the in-progress
                // tag only in its status line.
                download_count.setTag(owner.countTagKey,"("+owner.offlineOrders.get(position).getCount()+")\n下载完成");
            }
            else{
                Toast.makeText(owner.context,"未发车不能签收绑码", Toast.LENGTH_LONG).show();
            }
        }
    }

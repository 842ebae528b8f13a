/*
 * Binds each DriverInfo in the turn board list to its row. Number, planned queue time, queue
 * count, vehicle, warehouse and status are always set. The shipment, order, area and platform
 * lines use one set of labels when the source is newAppoint and another for every other source.
 * CALLED status text turns orange.
 */
package com.melnolix.wllinked.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melnolix.android.common.ui.adapter.OrderListAdapter;
import com.melnolix.android.common.ui.adapter.ViewHolder;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DriverInfo;

import java.util.List;

class TurnKanbanAdapter extends OrderListAdapter<DriverInfo> {

    final TurnKanbanActivity activity;

    TurnKanbanAdapter(TurnKanbanActivity activity, Context context, List items, int layoutId) {
        super(context, items, layoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, DriverInfo mDriverInfo, int position) {
        holder.setText(R.id.tv_orderNumber, mDriverInfo.getShowNo());
        holder.setText(R.id.tv_expectqueueTimes, mDriverInfo.getPlanQueueTime());
        holder.setText(R.id.tv_queueTimes, mDriverInfo.getQueueTimes());
        holder.setText(R.id.tv_vehicleNo, mDriverInfo.getVehicleNo());
        // getSource() must be non-null, since equals is called on it; a missing optional value
        // shows as empty text after its label.
        if (mDriverInfo.getSource().equals("newAppoint")) {
            TextView tv_shipmentCode = (TextView) holder.getView(R.id.tv_shipmentCode);
            tv_shipmentCode.setText("相关单号："
                    + (TextUtils.isEmpty(mDriverInfo.getRelateBill1()) ? "" : mDriverInfo.getRelateBill1()));
            TextView tv_orderCode = (TextView) holder.getView(R.id.tv_orderCode);
            // newAppoint rows hide the customer order line and show the related bill number, work
            // area and platform, the last two passed through Html.fromHtml.
            tv_orderCode.setVisibility(View.GONE);
            TextView tv_locationName = (TextView) holder.getView(R.id.tv_reservoirName);
            tv_locationName.setText(Html.fromHtml("工作区: "
                    + (TextUtils.isEmpty(mDriverInfo.getReservoirName()) ? "" : mDriverInfo.getReservoirName())));
            TextView tv_houseName = (TextView) holder.getView(R.id.tv_houseName);
            tv_houseName
                    .setText(Html.fromHtml("月台：" + (TextUtils.isEmpty(mDriverInfo.getPlf()) ? "" : mDriverInfo.getPlf())));
        } else {
            TextView tv_shipmentCode = (TextView) holder.getView(R.id.tv_shipmentCode);
            tv_shipmentCode.setText("配载号："
                    + (TextUtils.isEmpty(mDriverInfo.getShipmentCode()) ? "" : mDriverInfo.getShipmentCode()));
            TextView tv_orderCode = (TextView) holder.getView(R.id.tv_orderCode);
            // Visibility is set back explicitly because the newAppoint branch hides this same
            // view, and a held row view keeps its last state.
            tv_orderCode.setVisibility(View.VISIBLE);
            tv_orderCode.setText("客户单号："
                    + (TextUtils.isEmpty(mDriverInfo.getRelateBill1()) ? "" : mDriverInfo.getRelateBill1()));
            TextView tv_locationName = (TextView) holder.getView(R.id.tv_reservoirName);
            tv_locationName.setText("库区："
                    + (TextUtils.isEmpty(mDriverInfo.getReservoirName()) ? "" : mDriverInfo.getReservoirName()));
            TextView tv_houseName = (TextView) holder.getView(R.id.tv_houseName);
            tv_houseName.setText("月台名称："
                    + (TextUtils.isEmpty(mDriverInfo.getPlf()) ? "" : mDriverInfo.getPlf()));

        }
        holder.setText(R.id.tv_locationName,
                "仓库：" + (TextUtils.isEmpty(mDriverInfo.getLocationName()) ? "" : mDriverInfo.getLocationName()));
        holder.setText(R.id.tv_statusStr, mDriverInfo.getStatusStr());
        // The constant is compared first, so a null status falls to the default colour.
        if ("CALLED".equals(mDriverInfo.getStatus())) {
            holder.setTextColorRes(R.id.tv_statusStr, R.color.orange1);
        } else {
            holder.setTextColorRes(R.id.tv_statusStr, R.color.turn_item_textCor);
        }
    }
}

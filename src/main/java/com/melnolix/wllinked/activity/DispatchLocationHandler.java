/*
 * Receives the location text from a GPS request and turns it into a depart or arrival confirmation
 * for the selected shipment. It first dismisses the fragment's loading dialog. It then either
 * builds a GPS alert whose confirm button retries location, or stops GPS, stores the text as the
 * fragment's keyword and sends departConfirmShipment through DepartShipmentBusiness.
 */
package com.melnolix.wllinked.activity;

import android.os.Handler;
import android.os.Message;

import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DispatchCarManagerInfo;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import app.driver.DepartShipmentBusiness;

class DispatchLocationHandler extends Handler {

    final DispatchCarManagerListFragment fragment;

    DispatchLocationHandler(DispatchCarManagerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.listPresenter != null)
            fragment.listPresenter.dismiss();
        // Text containing 4.9E-324, the string form of Double.MIN_VALUE, takes the alert path;
        // msg.obj must be non-null, since toString() is called on it.
        if(msg.obj.toString().contains("4.9E-324")){
            final AlertConfirmDialog cfDialog;
            cfDialog = new AlertConfirmDialog(fragment.activity);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.gps_alert_tips);
            cfDialog.setCanceledOnTouchOutside(false);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new ArriveLocationConfirmClickListener(this, cfDialog));
        }else{
            fragment.keyword = msg.obj.toString();
            fragment.activity.stopGpsLocation(fragment.activity);

            // Returns without a request when no row is selected (-1), the list is missing, the
            // index is past the end or the row is null.
            if (fragment.selectedPosition == -1 || fragment.items == null||fragment.selectedPosition >= fragment.items.size()||fragment.items.get(fragment.selectedPosition)==null)
                return;
            String userId = (String) SPUtils.getValueFromSP(fragment.activity,"melnoLix_Driver_Client_SP", "USER_LOGIN_ID","");
            String isArrival = "1";
            // Status 已发车 sends isArrival "0"; any other status sends "1". getStatus() must not
            // return null.
            if (((DispatchCarManagerInfo) fragment.items.get(fragment.selectedPosition)).getStatus().equals("已发车")) {
                isArrival = "0";
            }
            UMessage uMessage = new UMessage();
            // The position text travels as one labelled UI entry serialised to JSON by Gson.
            uMessage.addUI(new UUI("lb", "定位点", fragment.keyword));
            String umsg = GsonUtils.createJsonStrByObject(uMessage);
            DepartShipmentBusiness business = new DepartShipmentBusiness(fragment.activity, DispatchCarManagerListFragment.TAG_CANCEL_DISPATCH, fragment.httpLoadListener);
            business.departConfirmShipment(userId, ((DispatchCarManagerInfo) fragment.items.get(fragment.selectedPosition)).getShipmentId(), isArrival,umsg, "请求中");
        }
    }
}

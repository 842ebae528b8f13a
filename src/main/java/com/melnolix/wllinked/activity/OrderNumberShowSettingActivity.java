/*
 * Shows and edits whether order line numbers are displayed. On create it queries the user's
 * company batch setting under request tag 2, and that reply sets the checkbox. A tag 1 reply is
 * treated as a finished save: it shows a toast and goes back. Clicks on the header's right image
 * and checkbox changes go to separate listener classes that receive this activity.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.widget.CheckBox;

import app.driver.DriverOrderRequest;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单序号显示设置
 */
public class OrderNumberShowSettingActivity extends BasicActivity {

    CheckBox orderNumberShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ordernumbersetting_activity);
        this.setBackIcon(R.mipmap.back_icon);
        this.setRightIcon(0);
        this.setTimesText("订单序号显示设置");
        orderNumberShow = (CheckBox)findViewById(R.id.order_number_show);
        loadSetting();
    }


    private void loadSetting() {
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        DriverOrderRequest orderRequest = new DriverOrderRequest(context, 2, httpLoadListener);
        orderRequest.queryCompanyBatch(mUserId);
        findViewById(R.id.common_head_right_img).setOnClickListener(new OrderNumberShowClickListener(this));
        // The check listener is attached before the query answers, so setChecked in
        // onSuccessResponse fires it whenever the fetched value differs from the current state.
        orderNumberShow.setOnCheckedChangeListener(new OrderNumberShowCheckListener(this));
    }

    @Override
    public void onSuccessResponse(int tag, String result) {
        if (tag == 1) {
            showToast("操作成功");
            onBackPressed();
        }
        else if (tag == 2) {
            try {
                JSONObject jbc = new JSONObject(result);
                // A missing or null orderLineNo defaults to "true". Otherwise parseBoolean gives
                // true only for "true" in any letter case, so "1" or "yes" leave the box
                // unchecked.
                boolean orderLineNo=Boolean.parseBoolean(jbc.isNull("orderLineNo")?"true":jbc.getString("orderLineNo"));
                orderNumberShow.setChecked(orderLineNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}

/*
 * Checks a scanned box code against the current order's box rules and binds it to one of the
 * order's detail rows. onTextChanged acts only when the field text equals activity.lastScanResult.
 * When the network is up and the order (the intent's "oid" extra) has no local detail rows, the
 * code goes to the server through DriverOrderRequest. Otherwise the rules JSON stored in the order
 * row's P3 drives a length check, a duplicate check in orderDetailDao and rule matching through
 * the activity's checkBoxBinding, filterMatches and updateBindingFlags helpers. The row that is
 * saved comes from activity.matchedDetails as it stands after those checks.
 */
package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.util.NetWorkUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;

import app.driver.DriverOrderRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BoxCodeTextWatcher implements TextWatcher {
    /**
     * All state this watcher reads or changes lives on this activity: the DAOs, selectedPositions,
     * matchedDetails, matchCount and the counter views.
     */
    final BindingBoxCodeCaptureActivity activity;

    BoxCodeTextWatcher(BindingBoxCodeCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on every change to the field, but the guard below drops every text except the last
     * scanned code.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a whole code, as handleDecode puts it into the field, is checked and sent.
        if (!s.toString().equals(activity.lastScanResult)) {
            return;
        }
        // The server path is taken only when online and no detail row exists locally for this
        // order; an offline device, or one that already has rows, falls through to local
        // validation.
        if(  NetWorkUtils . isNetworkAvailable ( activity.context )  && activity.orderDetailDao.queryRaw("where ORDERIDS=?",activity.getIntent().getStringExtra("oid")).size()==0){

            DriverOrderRequest signIB = new DriverOrderRequest(activity.context, 1, activity.httpLoadListener);
            // The request is created with tag 1, so its reply reaches the activity's listener
            // under that tag; the priority view's tag is sent as a string.
            signIB.scanRFBindingBoxNoDriver(activity.userLoginId,activity.getIntent().getStringExtra("oid"), "0", activity.lastScanResult, activity.findViewById(R.id.priority).getTag()+"",
                    activity.getResources().getString(R.string.binding_loading));
        }else {
            // A row for this order id must exist in orderListDao, since get(0) throws on an empty
            // result.
            String rulejson = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getP3();
            try {
                JSONArray jbc = new JSONArray(rulejson);
                // P3 holds a JSON array whose first element carries "boxRules" as a JSON string,
                // which is parsed again into an object with "boxNos" and "checkDetails" arrays.
                JSONObject jsonObject = new JSONObject(jbc.getJSONObject(0).getString("boxRules"));
                JSONArray boxno = jsonObject.getJSONArray("boxNos");
                JSONArray checkDetails = jsonObject.getJSONArray("checkDetails");
                for (int i = 0; i < boxno.length(); i++) {
                    JSONObject json = boxno.getJSONObject(i);
                    // Each rule's boxNo2 must be a decimal integer string, because
                    // Integer.parseInt is not covered by the JSONException catch.
                    activity.selectedPositions.add(Integer.parseInt(json.getString("boxNo2")));
                }

                // The largest boxNo2 sets the required code length: with rules giving 8 and 12,
                // only a 12-character code passes.
                if (Collections.max(activity.selectedPositions) != s.toString().length()) {
                    activity.showToast("此箱号不符合箱号位数规则，绑定失败！");
                } else {

                    // Any local row with this BOX_NO blocks the binding; the second query only
                    // decides which message is shown: already uploaded for this order, or owned by
                    // another order.
                    if (activity.orderDetailDao.queryRaw("where BOX_NO=?", s.toString()).size() != 0) {
                        if (activity.orderDetailDao.queryRaw("where ORDERIDS=? AND IS_UPLOAD=? AND BOX_NO=? ", activity.getIntent().getStringExtra("oid"), "true", s.toString()).size() != 0) {
                            activity.showToast("此箱号已被绑定至本次订单，无需重复扫描！");
                        } else {
                            activity.showToast("此箱号已被绑定至其他批次订单,绑定失败!");
                        }
                    } else {
                        // The first checkDetails entry that updateBindingFlags rejects ends the
                        // scan with the completed-binding dialog, and nothing is saved.
                        for (int i = 0; i < checkDetails.length(); i++) {
                            if (!activity.updateBindingFlags(checkDetails.getJSONObject(i))) {
                                AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity.context);
                                cfDialog.setTitleText("提示");
                                cfDialog.setContentText("该订单已完成箱码绑定");
                                cfDialog.setCanceledOnTouchOutside(true);
                                return;
                            }
                        }

                        List<String> list = new ArrayList<>();
                        for (int j = 0; j < boxno.length(); j++) {
                            // Each boxNos entry is handled matchCount + 1 times. Entries whose
                            // priority matches the selected priority tag must pass
                            // checkBoxBinding. Entries with another non-empty priority are queued
                            // in list for a second check, and entries with an empty priority are
                            // skipped.
                            for (int i = 0; i < activity.matchCount + 1; i++) {
                                JSONObject date = boxno.getJSONObject(j);
                                if (date.getString("priority").equals(activity.findViewById(R.id.priority).getTag().toString())) {
                                    boolean isnext = activity.checkBoxBinding(date.getString("detail"), date.getString("priority"),
                                            date.getString("boxNo1"), date.getString("boxNo2"), activity.lastScanResult);
                                    if (!isnext) {
                                        AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity.context);
                                        cfDialog.setTitleText("提示");
                                        cfDialog.setContentText("此箱号不满足本批订单箱号规则，绑定失败！");
                                        cfDialog.setConfirmButtonText(R.string.confirm);
                                        cfDialog.setConfirmButton(new AlertDismissListener(this, cfDialog));
                                        return;
                                    }
                                } else if (!date.getString("priority").equals("")) {
                                    list.add(date.toString());
                                }
                            }
                        }
                        // Every queued entry with another priority must also pass filterMatches;
                        // the first failure stops the scan with the rule-mismatch dialog.
                        for (int p = 0; p < list.size(); p++) {
                            JSONObject JB = new JSONObject(list.get(p));
                            boolean isnext = activity.filterMatches(JB.getString("detail"),
                                    JB.getString("boxNo1"), JB.getString("boxNo2"), activity.lastScanResult);
                            if (!isnext) {

                                AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity.context);
                                cfDialog.setTitleText("提示");
                                cfDialog.setContentText("此箱号不满足本批订单箱号规则，绑定失败！");
                                cfDialog.setConfirmButtonText(R.string.confirm);
                                cfDialog.setConfirmButton(new AlertCancelListener(this, cfDialog));
                                return;
                            }
                        }
                        // A row is saved only when matchedDetails is non-empty. Its first entry is
                        // marked uploaded with the scanned code, the scan type "scan" and the
                        // priority tag in P2. The first entry of the de-duplicated list is then
                        // written through OrderDetailStore.
                        if (activity.matchedDetails.size() != 0) {
                            activity.matchedDetails.get(0).setIsUpload("true");
                            activity.matchedDetails.get(0).setBoxNo(activity.lastScanResult);
                            activity.matchedDetails.get(0).setScan_type("scan");
                            activity.matchedDetails.get(0).setP2(activity.findViewById(R.id.priority).getTag() + "");
                            OrderDetailStore.saveOrderDetail(activity.context, activity.removeDuplicates(activity.matchedDetails).get(0));
                            activity.showToast("绑定成功");
                            // Empties matchedDetails so the next scan starts without leftovers.
                            activity.matchedDetails.removeAll(activity.matchedDetails);
                            // Scanned count is the order's uploaded rows; the remaining count is
                            // rows with P1 "true" minus uploaded rows. With 10 and 7, the views
                            // show 7 and 3.
                            activity.topTxt.setText(activity.context.getString(R.string.binding_scan_box_num, activity.orderDetailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", activity.getIntent().getStringExtra("oid")).size() + ""));
                            activity.bottomTxt.setText(activity.context.getString(R.string.binding_surplus_box_num, (activity.orderDetailDao.queryRaw("where P1=? AND ORDERIDS=?", "true", activity.getIntent().getStringExtra("oid")).size()
                                    - activity.orderDetailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", activity.getIntent().getStringExtra("oid")).size()) + ""));

                            String boxesNum = activity.orderDetailDao.queryRaw("where P1=? AND ORDERIDS=?", "true", activity.getIntent().getStringExtra("oid")).size() + "";
                            String enterboxes = activity.orderDetailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", activity.getIntent().getStringExtra("oid")).size() + "";
                            // Completion is detected from the rendered remaining-count text, so
                            // this literal must match what binding_surplus_box_num produces for
                            // zero.
                            if (activity.bottomTxt.getText().toString().equals("剩余箱数 : 0")) {
                                AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity.context);
                                cfDialog.setTitleText("箱码绑定完成");
                                cfDialog.setContentText("需要绑定的箱数：" + boxesNum + "\n已完成绑定的箱数：" + enterboxes);

                                cfDialog.setConfirmButtonText(R.string.confirm);
                                cfDialog.setConfirmButton(new DialogBackClickListener(this, cfDialog));


                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A malformed rules JSON is only printed; the user gets no message.
                e.printStackTrace();
            }

        }
    }

    /**
     * Neither this callback nor afterTextChanged does anything; all the work happens in
     * onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Default HTTP callback for NewAbstractActivity that expects a JSON object with code, message,
 * success and an optional data field. A true success sends the data text to onDataResponse,
 * anything else sends the message to onErrorResponse. Empty input and the LocalConnectError
 * sentinel become a generic network error, the sentinel first broadcasting offlineAction and
 * calling onConnectError. Parse errors and exceptions from hooks end in a generic server error
 * bean.
 */
package com.melnolix.android.common.activity;

import android.content.Intent;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.business.HttpResponse;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import org.json.JSONObject;

class NewActivityHttpListener implements BaseBusiness.OnHttpLoadListener {
    final NewAbstractActivity activity;

    NewActivityHttpListener(NewAbstractActivity a) {
        this.activity = a;
    }

    @Override
    public void onObjLoaded(int tag, String urlPath, String str) {
        if (str == null || str.equals("")) {
            ErrorResponseBean erb = new ErrorResponseBean();
            erb.setMsg("网络或服务器异常！");
            activity.onErrorResponse(tag, erb);
        } else if (str.equals("LocalConnectError")) {
            if (NewAbstractActivity.localBroadcastManager != null) {
                Intent intent = new Intent(NewAbstractActivity.offlineAction);
                NewAbstractActivity.localBroadcastManager.sendBroadcast(intent);
            }
            activity.onConnectError(tag);
            ErrorResponseBean erb = new ErrorResponseBean();
            erb.setMsg("网络或服务器异常！");
            activity.onErrorResponse(tag, erb);
        } else {
            try {
                JSONObject resultJson = new JSONObject(str);
                HttpResponse httpResponse = new HttpResponse();
                // get throws when a key is missing, so code, message and success are required and
                // a response lacking one goes to the catch.
                httpResponse.setCode(resultJson.get("code").toString());
                httpResponse.setMessage(resultJson.get("message").toString());
                // Parsed from text, so true or the string true in any case gives true, while 1
                // gives false and takes the error path.
                httpResponse.setSuccess(Boolean.parseBoolean(String.valueOf(resultJson.get("success"))));
                if (resultJson.has("data")) {
                    httpResponse.setData(resultJson.get("data").toString());
                }

                if (httpResponse.isSuccess()) {
                    // data is passed as JSON text, so {"data":{"id":1}} arrives as {"id":1}.
                    String responseData = httpResponse.getData().toString();
                    activity.onDataResponse(tag, responseData);
                } else {
                    ErrorResponseBean erb = new ErrorResponseBean();
                    erb.setMsg(httpResponse.getMessage());
                    activity.onErrorResponse(tag, erb);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ErrorResponseBean erb = new ErrorResponseBean();
                erb.setCode("error");
                erb.setMsg("服务器异常");
                activity.onErrorResponse(tag, erb);
            }
        }
    }
}

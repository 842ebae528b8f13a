/*
 * Default HTTP callback that turns each raw response string into calls on its AbstractActivity's
 * hooks. A null or empty string and the sentinel LocalConnectError both become a generic network
 * error bean, the sentinel also sending the offline broadcast and calling onConnectError first.
 * Any other string is parsed with Gson into a BaseResponse and routed by request tag, then by
 * response type, and any exception from parsing or from a hook ends in onErrorResponse with code
 * error.
 */
package com.melnolix.android.common.activity;

import android.content.Intent;

import com.google.gson.Gson;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.business.BaseResponse;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import org.json.JSONObject;

class AbstractActivityHttpListener implements BaseBusiness.OnHttpLoadListener {
    final AbstractActivity activity;

    AbstractActivityHttpListener(AbstractActivity a) {
        this.activity = a;
    }

    public void onObjLoaded(int tag, String urlPath, String str) {
        if (str == null || str.equals("")) {
            ErrorResponseBean erb = new ErrorResponseBean();
            erb.setMsg("网络或服务器异常！");
            activity.onErrorResponse(tag, erb);
        } else if (str.equals("LocalConnectError")) {
            if (AbstractActivity.localBroadcastManager != null) {
                Intent intent = new Intent(AbstractActivity.offlineAction);
                AbstractActivity.localBroadcastManager.sendBroadcast(intent);
            }
            activity.onConnectError(tag);
            ErrorResponseBean erb = new ErrorResponseBean();
            erb.setMsg("网络或服务器异常！");
            activity.onErrorResponse(tag, erb);
        } else {
            try {
                Gson pgson = new Gson();
                BaseResponse baseResponse = pgson.fromJson(str, BaseResponse.class);
                // For a body such as {} both fields are null and the hook gets null; the default
                // onErrorResponse then throws on getMsg and the catch below reports the generic
                // server error instead.
                if (baseResponse.getType() == null && baseResponse.getMessage() == null) {
                    activity.onErrorResponse(tag, null);
                } else {
                    String msg = baseResponse.getMessage();
                    // For this tag the message is itself JSON: status 0, compared ignoring case,
                    // calls onLoginSuccess then onPostLogin, other values call nothing, and a
                    // missing status throws into the catch.
                    if (tag == 909) {
                        JSONObject jsonObject = new JSONObject(msg);
                        String isSuccess = jsonObject.getString("status");
                        if (isSuccess.equalsIgnoreCase("0")) {
                            activity.onLoginSuccess();
                            activity.onPostLogin();
                        }
                    } else if (tag == 111111) {
                        String type = baseResponse.getType();
                        if (type.equals("1")) {
                            activity.onTypeOneResponse();
                        } else {
                            activity.onOtherResponse();
                        }
                    } else {
                        String type = baseResponse.getType();
                        // Types 202, 203 and 2 go to onMessageResponse; 205 and 204 pass the value
                        // field rather than the message.
                        if (type.equals("1")) {
                            activity.onSuccessResponse(tag, msg);
                        } else if (type.equals("202") || type.equals("203") || type.equals("2")) {
                            activity.onMessageResponse(tag, msg);
                        } else if (type.equals("205")) {
                            activity.onValueResponse(tag, baseResponse.getValue());
                        } else if (type.equals("204")) {
                            activity.onDataResponse(tag, baseResponse.getValue());
                        } else {
                            // Any other type, for example 500, becomes a bean with that code, the
                            // message and the value or an empty string; every tag except 8001 also
                            // gets onUrlErrorResponse with the request path.
                            ErrorResponseBean erb = new ErrorResponseBean();
                            erb.setCode(type);
                            erb.setMsg(msg);
                            erb.setValue(baseResponse.getValue() != null ? baseResponse.getValue() : "");
                            activity.onErrorResponse(tag, erb);
                            if (tag != 8001) {
                                activity.onUrlErrorResponse(urlPath, tag, erb);
                            }
                        }
                    }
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

package com.melnolix.android.common.activity;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import java.util.ArrayList;
import java.util.List;

/** A screen on AbstractActivity that writes down which reply callbacks it got, in order. */
public class RecordingActivity extends AbstractActivity {

    public final List<String> calls = new ArrayList<String>();

    @Override
    protected void onSuccessResponse(int tag, String response) {
        calls.add("success:" + tag + ":" + response);
    }

    @Override
    protected void onMessageResponse(int tag, String response) {
        calls.add("message:" + tag + ":" + response);
    }

    @Override
    protected void onDataResponse(int tag, String response) {
        calls.add("data:" + tag + ":" + response);
    }

    @Override
    protected void onValueResponse(int tag, String response) {
        calls.add("value:" + tag + ":" + response);
    }

    @Override
    protected void onConnectError(int tag) {
        calls.add("connect:" + tag);
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean error) {
        calls.add("error:" + tag + ":" + error.getCode() + ":" + error.getMsg());
    }

    @Override
    protected void onUrlErrorResponse(String url, int tag, ErrorResponseBean error) {
        calls.add("urlError:" + url + ":" + tag + ":" + error.getCode());
    }
}

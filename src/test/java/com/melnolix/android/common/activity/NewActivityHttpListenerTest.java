package com.melnolix.android.common.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The alternate base screen reads {"code","message","success","data"} replies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewActivityHttpListenerTest {

    public static class RecordingNewActivity extends NewAbstractActivity {
        final List<String> calls = new ArrayList<String>();

        @Override
        protected void onDataResponse(int tag, String response) {
            calls.add("data:" + tag + ":" + response);
        }

        @Override
        protected void onErrorResponse(int tag, ErrorResponseBean error) {
            calls.add("error:" + tag + ":" + error.getCode() + ":" + error.getMsg());
        }
    }

    private static String deliver(RecordingNewActivity activity, String body) {
        activity.calls.clear();
        activity.httpLoadListener.onObjLoaded(3, "http://host/api", body);
        return String.join("|", activity.calls);
    }

    @Test
    public void successGivesTheDataAndFailureTheMessage() {
        RecordingNewActivity activity = Robolectric.buildActivity(RecordingNewActivity.class).create().get();

        assertEquals("data:3:{\"id\":9}",
                deliver(activity, "{\"code\":\"0\",\"message\":\"\",\"success\":true,\"data\":{\"id\":9}}"));
        assertEquals("error:3:null:expired",
                deliver(activity, "{\"code\":\"401\",\"message\":\"expired\",\"success\":false,\"data\":null}"));
        assertEquals("error:3:error:服务器异常", deliver(activity, "{\"message\":\"no code\"}"));
    }
}

package com.melnolix.wllinked.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list fragment's default listener: type "1" is a result, anything else an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentHttpLoadListenerTest {

    public static class RecordingFragment extends BaseHttpFragment {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onStringLoaded(int tag, String result) {
            calls.add("string:" + tag + ":" + result);
        }

        @Override
        public void onErrorLoaded(int tag, ErrorResponseBean error) {
            calls.add(error == null ? "error:" + tag : "error:" + tag + ":" + error.getCode() + ":" + error.getMsg());
        }

        @Override
        public void onLocalError(int tag) {
            calls.add("local:" + tag);
        }
    }

    private static String deliver(RecordingFragment fragment, String body) {
        fragment.calls.clear();
        fragment.httpLoadListener.onObjLoaded(5, "http://host/pages/list.56linked", body);
        return String.join("|", fragment.calls);
    }

    @Test
    public void typeOneIsTheResultAndEveryOtherReplyAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingFragment fragment = new RecordingFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "list").commitNow();

        assertEquals("string:5:[{\"orderId\":\"A1\"}]",
                deliver(fragment, "{\"type\":\"1\",\"message\":\"[{\\\"orderId\\\":\\\"A1\\\"}]\"}"));
        assertEquals("error:5:203:no orders", deliver(fragment, "{\"type\":\"203\",\"message\":\"no orders\"}"));
        assertEquals("error:5", deliver(fragment, "{\"value\":\"x\"}"));
        assertEquals("local:5|error:5:null:网络或服务器异常！", deliver(fragment, "LocalConnectError"));
    }
}

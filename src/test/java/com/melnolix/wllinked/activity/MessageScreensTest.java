package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.util.JSONUtils;

import app.session.MessageSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageScreensTest {

    private static final String SESSIONS = "[{\"sessionId\":5,\"name\":\"平台通知\",\"imageName\":\"notice\","
            + "\"updateTime\":1700000000123,\"content\":\"请<a href=\\\"tel:10086\\\">来电</a>\",\"messages\":[{\"messageId\":51,"
            + "\"title\":\"到货\",\"message\":\"已到\",\"createTime\":1700000000100,\"status\":\"OPEN\","
            + "\"transactionName\":\"确认交易\",\"transactionUrl\":\"http://127.0.0.1/t\"}]}]";

    @Before
    public void setUp() {
        MessageSessionManager.resetInstance();
        MessageSessionManager.getInstance().updateNoticeSessions(JSONUtils.getDMessageSessionList(SESSIONS));
    }

    @Test
    public void centreListsCachedSessionsAndEntersEditMode() {
        MessageCenterListActivity activity = Robolectric.buildActivity(MessageCenterListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_center_list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平台通知", ((TextView) row.findViewById(R.id.message_center_list_item_name)).getText().toString());

        activity.actionRightLabel(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message_center_bottom_layout).getVisibility());
        activity.actionAllSelected(null);
        assertEquals("取消全选", ((TextView) activity.findViewById(R.id.message_center_selected)).getText().toString());
    }

    @Test
    public void detailShowsMessagesWithTheirTransaction() {
        Intent intent = new Intent().putExtra("sessionId", 5L);
        MessageDetailListActivity activity = Robolectric.buildActivity(MessageDetailListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_detail_list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        TextView transaction = (TextView) row.findViewById(R.id.message_detail_list_item_transaction);
        assertEquals(View.VISIBLE, transaction.getVisibility());
        assertTrue(transaction.performClick());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1/t", started.getStringExtra(WebViewForMessageActivity.URL_KEY));
        assertEquals("51", started.getStringExtra(WebViewForMessageActivity.MESSAGE_ID_KEY));
    }

    @Test
    public void transactionPageUnlocksConfirmAfterCountdown() {
        Intent intent = new Intent().putExtra(WebViewForMessageActivity.URL_KEY, "http://127.0.0.1/t")
                .putExtra(WebViewForMessageActivity.TITLE_KEY, "确认交易");
        WebViewForMessageActivity activity = Robolectric.buildActivity(WebViewForMessageActivity.class, intent).setup().get();
        activity.timer.cancel();
        assertEquals(false, activity.confirmButton.isEnabled());
        activity.uiHandler.handleMessage(android.os.Message.obtain(activity.uiHandler, 5));
        assertEquals("请认真阅读并确认(5)", activity.confirmButton.getText().toString());
        activity.uiHandler.handleMessage(android.os.Message.obtain(activity.uiHandler, 0));
        assertTrue(activity.confirmButton.isEnabled());
        assertEquals("确认", activity.confirmButton.getText().toString());
    }
}

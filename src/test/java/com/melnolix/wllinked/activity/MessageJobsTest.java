package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.content.LocalBroadcastManager;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessageSession;

import app.message.MessageDao;
import app.message.MessageSessionDao;
import app.session.MessageSessionManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import testsupport.AppDriver;

/** The message centre jobs, from the start: sessions, their messages, links and transactions. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    @Before
    public void freshProcess() throws Exception {
        freshAppState();
    }

    /**
     * Each test stands for a fresh start of the app: the process-wide caches the app keeps in
     * static fields (session cache, DAOs, activity stack, local broadcast manager) start empty.
     */
    static void freshAppState() throws Exception {
        MessageSessionManager.resetInstance();
        AbstractActivity.activityStack.clear();
        for (Class<?> c : new Class<?>[] {MessageDao.class, MessageSessionDao.class, LocalBroadcastManager.class}) {
            Field f = c.getDeclaredField(c == LocalBroadcastManager.class ? "mInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Home screen -> message icon -> the centre, once its first pull has been shown. */
    static MessageCenterListActivity centre() {
        Activity home = home("zhangsan", "123456");
        click(home, "actionMessage");
        MessageCenterListActivity centre = (MessageCenterListActivity) next(home);
        assertTrue(await(6000, () -> rows(centre).size() > 0));
        return centre;
    }

    static List<DMessageSession> rows(MessageCenterListActivity centre) {
        ListView list = (ListView) view(centre, "message_center_list_view");
        List<DMessageSession> rows = new ArrayList<DMessageSession>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((DMessageSession) list.getAdapter().getItem(i));
        }
        return rows;
    }

    static long pulls() {
        synchronized (stateOf().calls) {
            return stateOf().calls.stream().filter(p -> p.endsWith("pullSessionList.56linked")).count();
        }
    }

    static Map<String, Object> serverRow(String table, String id) {
        return stateOf().state.find(table, table.equals("messages") ? "messageId" : "sessionId", id);
    }

    @Test
    public void browseSessionsNewestFirstThenOlderOnPullUp() {
        MessageCenterListActivity centre = centre();
        List<DMessageSession> first = rows(centre);
        assertEquals(10, first.size());
        assertEquals(Long.valueOf(112), first.get(0).getSessionId());
        assertEquals(Long.valueOf(103), first.get(9).getSessionId());
        assertEquals("FINISH", first.get(9).getStatus());
        assertEquals("OPEN", first.get(0).getStatus());

        centre.onLoadMore(null);
        assertTrue(await(6000, () -> rows(centre).size() == 12));
        assertEquals(Long.valueOf(101), rows(centre).get(11).getSessionId());
        // past the oldest session nothing more comes
        long pulls = pulls();
        centre.onLoadMore(null);
        assertTrue(await(6000, () -> pulls() > pulls));
        AppDriver.idle(300);
        assertEquals(12, rows(centre).size());
        // the withdrawal task was delivered and acknowledged
        assertEquals(Boolean.TRUE, stateOf().state.find("messageTasks", "taskId", "1").get("received"));
    }

    @Test
    public void markChosenSessionsRead() {
        MessageCenterListActivity centre = centre();
        centre.actionRightLabel(null);
        centre.onItemClick(null, null, 1, 1);
        centre.onItemClick(null, null, 2, 2);
        click(centre, "actionReadedMessage");
        assertTrue(await(6000, () -> "FINISH".equals(rows(centre).get(1).getStatus())));
        assertEquals("FINISH", rows(centre).get(2).getStatus());
        assertEquals("OPEN", rows(centre).get(0).getStatus());
        assertEquals("FINISH", State.str(serverRow("messages", "1011"), "status"));
        assertEquals("FINISH", State.str(serverRow("messages", "1010"), "status"));
    }

    @Test
    public void deleteChosenSessions() {
        MessageCenterListActivity centre = centre();
        centre.actionRightLabel(null);
        centre.onItemClick(null, null, 0, 0);
        click(centre, "actionDeleteMessage");
        assertTrue(await(6000, () -> rows(centre).size() == 9));
        assertFalse(rows(centre).get(0).getSessionId().equals(112L));
        assertEquals(null, serverRow("messageSessions", "112"));
    }

    @Test
    public void editModeAsksForAChoiceAndKeepsRowsTheServerRefuses() {
        MessageCenterListActivity centre = centre();
        centre.actionRightLabel(null);
        long served = stateOf().calls.size();
        click(centre, "actionDeleteMessage");
        assertEquals(centre.getString(R.string.message_center_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(served, stateOf().calls.size());

        // the session was removed on the server meanwhile: the refusal is shown, the row stays
        stateOf().state.rows("messageSessions").remove(serverRow("messageSessions", "111"));
        centre.onItemClick(null, null, 1, 1);
        click(centre, "actionReadedMessage");
        assertTrue(await(6000, () -> "会话不存在：111".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("OPEN", rows(centre).get(1).getStatus());
        assertEquals(View.VISIBLE, view(centre, "message_center_bottom_layout").getVisibility());
        // a new choice sends only the session now chosen
        centre.onItemClick(null, null, 1, 1);
        centre.onItemClick(null, null, 2, 2);
        click(centre, "actionReadedMessage");
        assertTrue(await(6000, () -> "FINISH".equals(rows(centre).get(2).getStatus())));
    }

    /** The centre -> the newest session (112) -> its messages, bound as the list shows them. */
    static MessageDetailListActivity detail() {
        return detail(centre());
    }

    static MessageDetailListActivity detail(MessageCenterListActivity centre) {
        centre.onItemClick(null, null, 0, 0);
        MessageDetailListActivity detail = (MessageDetailListActivity) next(centre);
        assertTrue(await(6000, () -> detailList(detail).getAdapter().getCount() > 0));
        return detail;
    }

    static ListView detailList(MessageDetailListActivity detail) {
        return (ListView) view(detail, "message_detail_list_view");
    }

    static View row(MessageDetailListActivity detail, int position) {
        ListView list = detailList(detail);
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(View row, String idName) {
        int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void readOneSessionsMessagesPagedByTen() {
        MessageDetailListActivity detail = detail();
        assertEquals(10, detailList(detail).getAdapter().getCount());
        assertEquals("【装货通知】", rowText(row(detail, 0), "message_detail_list_item_name"));
        // a finished message shows its fields, but no buttons
        String finished = rowText(row(detail, 3), "message_detail_list_item_content");
        assertTrue(finished, finished.contains("YD0009 已确认到达") && finished.contains("到达时间: 2025-12-06 16:05"));
        assertFalse(finished, finished.contains("确认:"));

        detail.onLoadMore(null);
        assertTrue(await(6000, () -> detailList(detail).getAdapter().getCount() == 12));
        assertEquals("【通知1】", rowText(row(detail, 11), "message_detail_list_item_name"));
    }

    @Test
    public void anUnreadNoticeIsAcknowledgedWhenShownAndTheCentreRefreshes() {
        MessageCenterListActivity centre = centre();
        long pulls = pulls();
        MessageDetailListActivity detail = detail(centre);
        row(detail, 0);
        assertTrue(await(6000, () -> "FINISH".equals(State.str(serverRow("messages", "1112"), "status"))));
        assertTrue(await(6000, () -> pulls() > pulls));
        DMessageSession cached = MessageSessionManager.getInstance().findSession(112L);
        assertEquals("FINISH", cached.getMessages().get(0).getStatus());
        // the session still holds unconfirmed transactions
        assertEquals("OPEN", cached.getStatus());
    }

    @Test
    public void tappingAPhoneNumberDialsAndALinkOpensTheBrowser() {
        MessageDetailListActivity detail = detail();
        TextView content = (TextView) row(detail, 4).findViewById(R.id.message_detail_list_item_content);
        List<ClickableSpan> links = new ArrayList<ClickableSpan>();
        for (ClickableSpan span : ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                links.add(span); // the app's own link handlers
            }
        }
        assertEquals(2, links.size());
        links.get(0).onClick(content);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02160000000", dial.getDataString());
        links.get(1).onClick(content);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.example.com/help", web.getDataString());
    }

    @Test
    public void confirmATransactionOnItsPageWithTheGpsPoint() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);

        MessageDetailListActivity detail = detail();
        assertTrue(row(detail, 1).findViewById(R.id.message_detail_list_item_transaction).performClick());
        WebViewForMessageActivity page = (WebViewForMessageActivity) next(detail);
        assertTrue(await(6000, () -> page.locationPoint.contains("31.2304")));
        // the 20 s read lock counts down, then unlocks confirm
        assertTrue(await(3000, () -> page.confirmButton.getText().toString().startsWith("请认真阅读并确认(")));
        assertFalse(page.confirmButton.isEnabled());
        page.uiHandler.handleMessage(android.os.Message.obtain(page.uiHandler, 0));
        assertTrue(page.confirmButton.isEnabled());
        assertEquals("确认", page.confirmButton.getText().toString());
        click(page, "confirmPdf");
        assertTrue(await(6000, page::isFinishing));
        Map<String, Object> message = serverRow("messages", "1111");
        assertEquals("FINISH", State.str(message, "status"));
        assertTrue(String.valueOf(message.get("uis")), String.valueOf(message.get("uis")).contains("定位点")
                && String.valueOf(message.get("uis")).contains("121.4737"));
    }

    @Test
    public void withoutAFixTheTransactionPageAsksForGpsAndRetries() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MessageDetailListActivity detail = detail();
        assertTrue(row(detail, 1).findViewById(R.id.message_detail_list_item_transaction).performClick());
        WebViewForMessageActivity page = (WebViewForMessageActivity) next(detail);
        String gpsTip = page.getString(R.string.gps_alert_tips);
        assertTrue(await(6000, () -> AppDriver.dialogTexts().contains(gpsTip)));
        assertEquals("", page.locationPoint);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_confirm_dialog_confirm_btn).performClick();
        assertTrue(AppDriver.dialogTexts(), AppDriver.dialogTexts().contains(page.getString(R.string.arrive_options_location)));
    }

    @Test
    public void viewAContractPdfAndConfirmIt() {
        MessageDetailListActivity detail = detail();
        assertTrue(row(detail, 2).findViewById(R.id.message_detail_list_item_transaction).performClick());
        MessageDetailPDFActivity pdf = (MessageDetailPDFActivity) next(detail);
        // the contract is fetched from the server to the device and shown
        File file = new File(Environment.getExternalStorageDirectory(), "pdf/" + pdf.fileName);
        assertTrue(await(6000, () -> file.length() > 0));
        click(pdf, "confirmPdf");
        assertTrue(await(6000, pdf::isFinishing));
        assertEquals("FINISH", State.str(serverRow("messages", "1110"), "status"));

        // a second confirmation is refused and keeps the screen
        MessageDetailPDFActivity again = (MessageDetailPDFActivity) AppDriver.open(new Intent(pdf.getIntent()));
        click(again, "confirmPdf");
        assertTrue(await(6000, () -> "该事务已确认".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }
}

package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.started;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** 签收绑码, from the start as zhouqi: binding box codes to order details, online and offline. */
@RunWith(RobolectricTestRunner.class)
public class BindingJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    /** Each test is a fresh start of the app: the process-wide session of boxorder.db goes too. */
    @Before
    @After
    public void freshStore() throws Exception {
        for (String field : new String[] {"instance", "daoMaster", "daoSession", "openHelper"}) {
            java.lang.reflect.Field f = DatabaseManager.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static int stored(Activity screen, String orderIds) {
        return DatabaseManager.getDaoSession(screen).getOrderDetailDao().queryRaw("where ORDERIDS=?", orderIds).size();
    }

    private static String boxOf(String detailId) {
        return (String) ScanDriver.row("orderDetails", "orderDetailId", detailId).get("boxNo");
    }

    @Test
    public void theBindingListShowsTheOpenOrdersAndAScannedCodeFindsOne() {
        Activity home = ScanDriver.home();
        Activity binding = DeliveryDriver.menu(home, "签收绑码");
        ScanDriver.expect(binding, "客户单号：KH1006");
        ScanDriver.expect(binding, "客户单号：KH1007");

        AppDriver.click(binding, "sacnUp");
        BindingBoxScanActivity scanner = (BindingBoxScanActivity) next(binding);
        ScanDriver.scanner(scanner, "SC1007");
        Activity found = next(scanner);
        assertTrue(found instanceof SearchListActivity);
        ScanDriver.expect(found, "KH1007");
        assertFalse(texts(found).contains("KH1006"));

        ScanDriver.network(false);
        AppDriver.click(binding, "sacnUp");
        assertNull(started(binding));
    }

    @Test
    public void anOrderIsDownloadedBoundOfflineAgainstItsRulesAndUploadedOnceOnline() {
        Activity home = ScanDriver.home();
        Activity binding = DeliveryDriver.menu(home, "签收绑码");
        ScanDriver.rowButton(binding, "binding_list_view", "KH1006", "download_layout");
        ScanDriver.expectToast("下载成功");
        assertEquals(3, stored(binding, "S106"));

        ScanDriver.network(false);
        Activity offline = DeliveryDriver.menu(home, "签收绑码");
        ScanDriver.rowButton(offline, "binding_list_view", "KH1006", "scanning");
        BindingBoxCodeCaptureActivity capture = (BindingBoxCodeCaptureActivity) next(offline);
        ScanDriver.expect(capture, "(A区)优先级");
        ScanDriver.scanner(capture, "BX1");
        ScanDriver.expectToast("此箱号不符合箱号位数规则，绑定失败！");
        ScanDriver.scanner(capture, "BX01P1001");
        ScanDriver.expect(capture, "剩余箱数 : 2");
        ScanDriver.scanner(capture, "BX09P9999");
        ScanDriver.expectToast("此箱号不满足本批订单箱号规则，绑定失败！");
        view(capture, "priority").performClick();
        ScanDriver.expect(capture, "(B区)优先级");
        ScanDriver.scanner(capture, "BX02P1002");
        ScanDriver.expect(capture, "剩余箱数 : 1");

        // the last one by hand (人工绑码) through the stored form, still offline
        Activity manual = DeliveryDriver.menu(home, "签收绑码");
        ScanDriver.rowButton(manual, "binding_list_view", "KH1006", "artificial");
        BingdBoxOrderDetailListActivity details = (BingdBoxOrderDetailListActivity) next(manual);
        ListView list = (ListView) view(details, "mainlinked_list_view");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (ScanDriver.shows(row, "沙发") && !ScanDriver.shows(row, "BX01")) {
                list.performItemClick(row, i, i);
            }
        }
        BindBoxDuiListActivity form = (BindBoxDuiListActivity) next(details);
        ((EditText) form.views.get("箱号")).setText("BX03P1001");
        DeliveryDriver.tap(form, "确认");
        ScanDriver.expectToast("绑定成功");
        assertEquals("", boxOf("SD61"));
        assertFalse(ScanDriver.called("scanRFBindingBoxNo.56linked") || ScanDriver.called("scanBoxRule.56linked"));

        // meanwhile another order got the box BX03P1001; back online, the upload binds the others
        ScanDriver.row("orderDetails", "orderDetailId", "SD71").put("boxNo", "BX03P1001");
        ScanDriver.network(true);
        Activity online = DeliveryDriver.menu(home, "签收绑码");
        ScanDriver.rowButton(online, "binding_list_view", "KH1006", "download_layout");
        ScanDriver.expectToast("错误箱号：BX03P1001");
        assertEquals("BX01P1001", boxOf("SD61"));
        assertEquals("", boxOf("SD62"));
        assertEquals("BX02P1002", boxOf("SD63"));
        assertEquals(1, stored(online, "S106"));
    }

    /** 人工绑码 of the order: the list of its box details (online). */
    private static BingdBoxOrderDetailListActivity details(String bill) {
        Activity binding = DeliveryDriver.menu(ScanDriver.home(), "签收绑码");
        ScanDriver.rowButton(binding, "binding_list_view", bill, "artificial");
        return (BingdBoxOrderDetailListActivity) next(binding);
    }

    @Test
    public void aDetailFoundByAScannedKeywordIsBoundThroughTheServersForm() {
        BingdBoxOrderDetailListActivity details = details("KH1007");
        ScanDriver.expect(details, "书柜");
        AppDriver.click(details, "sacnUp");
        Intent asked = started(details);
        BindingBoxDetailScanActivity scanner = (BindingBoxDetailScanActivity) AppDriver.open(asked);
        ScanDriver.scanner(scanner, "P4001");
        assertTrue(await(6000, scanner::isFinishing));
        ScanDriver.answer(details, asked, scanner);
        assertEquals("P4001", ((EditText) view(details, "tv_serach")).getText().toString());

        ListView list = (ListView) view(details, "mainlinked_list_view");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BindBoxDuiListActivity form = (BindBoxDuiListActivity) next(details);
        ScanDriver.expectHint(form, "箱号");
        ((EditText) form.views.get("箱号")).setText("BXM0001");
        DeliveryDriver.tap(form, "确认");
        assertTrue(await(6000, form::isFinishing));
        assertEquals("BXM0001", boxOf("SD71"));
    }

    /** 定位绑定 takes a GPS point first; without one it asks for GPS and sends nothing. */
    @Test
    public void theLocationButtonBindsWithTheGpsPointAndWaitsForAFix() {
        BingdBoxOrderDetailListActivity details = details("KH1007");
        ScanDriver.expect(details, "书柜");
        AppDriver.gpsOff();
        ListView list = (ListView) view(details, "mainlinked_list_view");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        BindBoxDuiListActivity form = (BindBoxDuiListActivity) next(details);
        ((EditText) form.views.get("箱号")).setText("BXM0002");
        DeliveryDriver.tap(form, "定位绑定");
        assertTrue(await(8000, () -> AppDriver.dialogTexts().contains(form.getString(R.string.gps_alert_tips))));
        assertEquals("", boxOf("SD71"));
        DeliveryDriver.tap(form, form.getString(R.string.confirm));
        assertFalse(AppDriver.dialogTexts().contains(form.getString(R.string.gps_alert_tips)));

        DeliveryDriver.gpsInShanghai();
        DeliveryDriver.tap(form, "定位绑定");
        assertTrue(await(8000, form::isFinishing));
        assertEquals("BXM0002", boxOf("SD71"));
        String sent = (String) ScanDriver.row("orderDetails", "orderDetailId", "SD71").get("bindMessage");
        assertTrue(sent, sent.contains("定位点") && sent.contains("latitude"));
    }

    @Test
    public void nothingChosenIsRefusedAndSelectedDetailsAreRejectedTogether() {
        BingdBoxOrderDetailListActivity details = details("KH1006");
        ScanDriver.expect(details, "茶几");
        AppDriver.click(details, "actionRightLabel");
        AppDriver.click(details, "actionOperating");
        AppDriver.click(details, "operatingRejected");
        ScanDriver.tapDialog("确定");
        ScanDriver.expectToast("请选择需要批量拒收操作的明细");
        ListView list = (ListView) view(details, "mainlinked_list_view");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        AppDriver.click(details, "actionOperating");
        AppDriver.click(details, "operatingRejected");
        ScanDriver.tapDialog("确定");
        ScanDriver.expectToast("拒收已提交：2条");
        assertEquals("REJECTED", ScanDriver.row("orderDetails", "orderDetailId", "SD61").get("status"));
        assertEquals("", ScanDriver.row("orderDetails", "orderDetailId", "SD62").get("status"));
        assertEquals("REJECTED", ScanDriver.row("orderDetails", "orderDetailId", "SD63").get("status"));
    }
}

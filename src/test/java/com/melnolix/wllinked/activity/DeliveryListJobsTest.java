package com.melnolix.wllinked.activity;

import static com.melnolix.wllinked.activity.DeliveryDriver.gpsInShanghai;
import static com.melnolix.wllinked.activity.DeliveryDriver.menu;
import static com.melnolix.wllinked.activity.DeliveryDriver.shows;
import static com.melnolix.wllinked.activity.DeliveryDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import testsupport.AppDriver;

/** Receipts, return orders, dispatch, in-transit exceptions and costs. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryListJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    /** Spinners select as on a device (the host's default calls the listener on every setSelection, looping forever here). */
    @org.junit.Before
    public void deviceSpinners() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @org.junit.After
    public void hostSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private static Map<String, Object> row(String table, String field, String value) {
        return stateOf().state.find(table, field, value);
    }

    private static boolean called(String path) {
        return stateOf().calls.stream().anyMatch(p -> p.endsWith(path));
    }

    private static boolean toast(String text) {
        return await(6000, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void receiptReUploadListsShipmentsAndTheirButtonOpensTheReceiptFormThatNeedsAPhoto() {
        Activity list = menu(home("zhangsan", "123456"), "回单补传");
        assertTrue(list instanceof ReceiptOrderListActivity);
        assertTrue(texts(list), shows(list, "配载：沪苏干线1号"));
        assertTrue(texts(list).contains("订单号：KH301"));
        tap(list, "补传回单（2单）");
        Activity form = next(list);
        assertEquals("backImage", form.getIntent().getStringExtra(OrderDuiListActivity.typeExtraKey));
        assertEquals("R101,R102", form.getIntent().getStringExtra(OrderDuiListActivity.orderIdExtraKey));
        tap(form, "上传回单");
        assertTrue(toast("请上传回单照片"));
        assertEquals("", State.str(row("receiptSignOrders", "orderIds", "R101"), "backImage"));
    }

    @Test
    public void aShipmentRowOpensItsOrdersAndTheSearchHeaderIsNoOrder() {
        Activity list = menu(home("zhangsan", "123456"), "回单补传");
        assertTrue(shows(list, "配载：沪苏干线1号"));
        ListView rows = (ListView) AppDriver.view(list, "mainlinked_list_view");
        rows.performItemClick(null, 0, 0);
        assertEquals("the header row opens nothing", null, AppDriver.started(list));
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = next(list);
        assertTrue(detail instanceof ReceiptOrderDetailListActivity);
        assertTrue(texts(detail), shows(detail, "订单号：KH101"));
        assertTrue(texts(detail).contains("订单号：KH102"));
        assertFalse(texts(detail).contains("KH301"));
    }

    @Test
    public void returnTripOrdersListTheDriversOrdersAndOpenTheCreateForm() {
        Activity list = menu(home("zhangsan", "123456"), "回程订单");
        assertTrue(list instanceof ReturnOrderListActivity);
        assertTrue(texts(list), shows(list, "订单号：KH501"));
        assertTrue(texts(list).contains("订单号：KH502"));
        tap(list, "创建回程单");
        Activity create = next(list);
        assertTrue(create instanceof ReturnOrderCreateActivity);
        assertEquals("B501", create.getIntent().getStringExtra("orderId"));
    }

    @Test
    public void returnTripOrdersRecreatedByARotationOpenTheCreateFormFromTheNewScreen() {
        Activity first = menu(home("zhangsan", "123456"), "回程订单");
        ActivityController<ReturnOrderListActivity> screen = Robolectric.buildActivity(
                ReturnOrderListActivity.class, first.getIntent()).setup();
        assertTrue(shows(screen.get(), "订单号：KH501"));
        Activity list = screen.recreate().get();
        assertTrue(texts(list), shows(list, "订单号：KH501"));
        tap(list, "创建回程单");
        assertTrue(next(list) instanceof ReturnOrderCreateActivity);
    }

    @Test
    public void aPullUpAddsTheNextPageOfReturnTripOrders() {
        // ten orders more: with the seed's two, the list has two pages of ten
        synchronized (stateOf().state) {
            for (int i = 1; i <= 10; i++) {
                Map<String, Object> order = new java.util.LinkedHashMap<>(row("backCityOrders", "orderIds", "B502"));
                order.put("orderIds", "B6" + i);
                order.put("relatebill1", "KH6" + i);
                stateOf().state.rows("backCityOrders").add(order);
            }
        }
        Activity list = menu(home("zhangsan", "123456"), "回程订单");
        ListView rows = (ListView) AppDriver.view(list, "mainlinked_list_view");
        assertTrue(await(6000, () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 10));
        ReturnOrderListFragment fragment = (ReturnOrderListFragment) list.getFragmentManager()
                .findFragmentById(DeliveryDriver.idOf(list, "content_layout"));
        fragment.onLoadMore(null);
        assertTrue(await(6000, () -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() == 12));
    }

    @Test
    public void aReturnOrderNeedsPiecesThenIsStoredForThePickedStationAndLeavesTheList() {
        Activity list = menu(home("zhangsan", "123456"), "回程订单");
        assertTrue(shows(list, "订单号：KH501"));
        tap(list, "创建回程单");
        ReturnOrderCreateActivity create = (ReturnOrderCreateActivity) next(list);
        Spinner codes = (Spinner) AppDriver.view(create, "return_order_receiver_code_spinner_view");
        assertTrue(await(6000, () -> codes.getCount() == 2));
        Spinner names = (Spinner) AppDriver.view(create, "return_order_receiver_name_spinner_view");
        names.setSelection(1);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("the code spinner follows the name", 1, codes.getSelectedItemPosition());
        click(create, "returnOrderConfirm");
        tap(create, "确定");
        assertTrue(toast("请填写件数"));
        type(create, "return_order_number_edit", "-2");
        click(create, "returnOrderConfirm");
        assertTrue(toast("件数不允许输入负数,非数字"));
        type(create, "return_order_number_edit", "3");
        type(create, "return_order_weight_edit", "45.5");
        click(create, "returnOrderConfirm");
        tap(create, "确定");
        assertTrue(await(6000, create::isFinishing));
        assertEquals("ST03", State.str(row("backCityOrders", "orderIds", "B501"), "returned"));
        Shadows.shadowOf(list).receiveResult(create.getIntent(), Activity.RESULT_OK, null);
        assertTrue(await(6000, () -> !texts(list).contains("KH501")));
    }

    @Test
    public void dispatchConfirmsADepartureAtTheFixAndCancelsADepartedOne() {
        gpsInShanghai();
        Activity list = menu(home("zhangsan", "123456"), "发车管理");
        assertTrue(list instanceof DispatchCarManagerActivity);
        assertTrue(texts(list), shows(list, "SH7001"));
        tap(list, "确认发车");
        tap(list, "确定");
        assertTrue(await(6000, () -> "已发车".equals(State.str(row("departShipments", "code", "SH7001"), "status"))));
        assertTrue(await(6000, () -> !texts(list).contains("确认发车")));
        tap(list, "取消发车");
        tap(list, "确定");
        assertTrue(await(6000, () -> "未发车".equals(State.str(row("departShipments", "code", "SH7001"), "status"))));
    }

    @Test
    public void inTransitExceptionIsReportedForAnOrderAndWithoutOne() {
        Activity list = menu(home("zhangsan", "123456"), "在途填报");
        assertTrue(list instanceof ExceptionFillListActivity);
        assertTrue(texts(list), shows(list, "订单号：KH601"));
        tap(list, "异常填报");
        Activity form = next(list);
        Spinner kind = (Spinner) DeliveryDriver.find(form.getWindow().getDecorView(), "货物破损").getParent();
        kind.setSelection(1);
        tap(form, "异常上报");
        assertTrue(await(6000, () -> !stateOf().state.rows("exceptionReports").isEmpty()));
        Map<String, Object> report = stateOf().state.rows("exceptionReports").get(0);
        assertEquals("E601", State.str(report, "orderId"));
        assertEquals("车辆故障", State.str(report, "kind"));
        click(list, "actionRightLabel");
        Activity free = next(list);
        assertEquals("", free.getIntent().getStringExtra(OrderDuiListActivity.orderIdExtraKey));
        tap(free, "异常上报");
        assertTrue(await(6000, () -> stateOf().state.rows("exceptionReports").size() == 2));
    }

    @Test
    public void costEntryListsTheFeesAndANewFeeShowsAfterTheForm() {
        Activity list = menu(home("zhangsan", "123456"), "费用填报");
        assertTrue(list instanceof CostFillListActivity);
        assertTrue(texts(list), shows(list, "120.5"));
        assertTrue(texts(list).contains("已审核"));
        click(list, "actionRightLabel");
        Activity form = next(list);
        tap(form, "提交费用");
        AppDriver.idle(1000);
        assertFalse("an empty amount stays in the form", called("driverFeeKpi.56linked"));
        type(form, "input_text", "88.8");
        tap(form, "提交费用");
        assertTrue(await(6000, form::isFinishing));
        Shadows.shadowOf(list).receiveResult(form.getIntent(), Activity.RESULT_OK, null);
        assertTrue(await(6000, () -> texts(list).contains("88.8")));
    }

    @Test
    public void aPhotographedReceiptIsPreviewedThenUploadedAndTheShipmentLeavesTheList() throws Exception {
        Activity list = menu(home("zhangsan", "123456"), "回单补传");
        assertTrue(shows(list, "配载：沪苏干线1号"));
        tap(list, "补传回单（2单）");
        OrderDuiListActivity form = (OrderDuiListActivity) next(list);
        android.widget.GridView grid = (android.widget.GridView) DeliveryDriver.findGrid(form.getWindow().getDecorView());
        grid.performItemClick(null, 0, 0);
        click(form, "chooseImageCapture");
        Intent camera = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        android.net.Uri shot = org.robolectric.util.ReflectionHelpers.getField(form, "cameraImageUri");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot.getPath())) {
            android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        }
        Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(await(6000, () -> grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 0, 0);
        Activity preview = next(form);
        assertTrue(preview instanceof ShowImageActivity);
        assertNotNull(((android.widget.ImageView) AppDriver.view(preview, "show_image")).getDrawable());
        click(preview, "actionRightLabel");
        assertEquals(0, Shadows.shadowOf(preview).getResultIntent().getIntExtra("deletePos", -1));
        tap(form, "上传回单");
        assertTrue(await(6000, () -> !State.str(row("receiptSignOrders", "orderIds", "R101,R102"), "backImage").isEmpty()));
        // the list is not told: the driver pulls it down
        ((com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout) AppDriver.view(list, "mainlinked_refresh_view")).autoRefresh();
        assertTrue(await(6000, () -> !texts(list).contains("沪苏干线1号")));
    }
}

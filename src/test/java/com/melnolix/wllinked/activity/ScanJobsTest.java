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

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDriver;

/**
 * The scan screens of the order tasks, from the start as zhouqi: single and
 * continuous scans, box lists, box-by-box signing, receipts, node scans, form fields and box binding.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    /** 外发任务 -> scan icon: the scan screen of the delivery tasks (type 2). */
    private static OrderCaptureScanActivity deliveryScanner() {
        Activity home = ScanDriver.home();
        view(home, "mainlink_grid_delivery_layout").performClick();
        Activity tasks = next(home);
        AppDriver.click(tasks, "actionRightLabel");
        return (OrderCaptureScanActivity) next(tasks);
    }

    @Test
    public void singleScanOpensTheOrderOrTheLinesOfABoxAndALineItsSignForm() {
        OrderCaptureScanActivity scanner = deliveryScanner();
        // the exception report is a continuous scan's: single mode offers none
        assertFalse(texts(scanner).contains("异常上报"));
        ScanDriver.camera(scanner, "SC1001");
        Activity orders = next(scanner);
        assertTrue(orders instanceof AllOrderListActivity);
        ScanDriver.expect(orders, "KH1001");

        ScanDriver.scanner(scanner, "BOX1001B");
        Activity lines = next(scanner);
        assertTrue(lines instanceof OrderScanDetailListActivity);
        ScanDriver.expect(lines, "冰箱");
        ListView list = (ListView) view(lines, "mainlinked_list_view");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity form = next(lines);
        assertTrue(form instanceof OrderDuiListActivity);
        ScanDriver.expectHint(form, "签收数量");

        ScanDriver.scanner(scanner, "NO-SUCH-CODE");
        ScanDriver.expectToast("未查询到相关订单");
        assertNull(started(scanner));
    }

    @Test
    public void continuousScanDeliversAtOnceCountsAndReportsAProblemWithTheLastScan() {
        OrderCaptureScanActivity scanner = deliveryScanner();
        AppDriver.click(scanner, "swtichScanClick");
        ScanDriver.scanner(scanner, "SC1001");
        ScanDriver.expect(scanner, "已发货 订单：1 明细：2.0 地点：江宁仓");
        assertEquals("delivered", ScanDriver.row("orders", "orderIds", "S101").get("status"));

        AppDriver.click(scanner, "scanExceptionClick");
        Activity form = next(scanner);
        assertTrue(form instanceof OrderDuiListActivity);
        ScanDriver.expectHint(form, "异常描述");
        assertEquals(ScanDriver.row("scanRecords", "scanCode", "SC1001").get("operCode"),
                form.getIntent().getStringExtra(OrderDuiListActivity.scanExceptionOperCodeExtraKey));

        // a sign order is no delivery: refused, left as it was, the counter turns red
        ScanDriver.scanner(scanner, "SC1002");
        ScanDriver.expectToast("没有可发货的订单：SC1002");
        assertEquals("open", ScanDriver.row("orders", "orderIds", "S102").get("status"));
        ScanDriver.expect(scanner, "已发货 订单：1 明细：2.0 地点：江宁仓");
    }

    @Test
    public void anOrderIsSignedBoxByBoxThenOffersTheOrderReport() {
        Activity home = ScanDriver.home();
        ScanDriver.rowButton(home, "KH1002", "orderlist_list_item_detail_btn");
        Activity detail = next(home);
        assertTrue(detail instanceof OrderDetailListActivity);
        AppDriver.click(detail, "actionRightLabel");
        BoxCodeCaptureScanActivity boxes = (BoxCodeCaptureScanActivity) next(detail);

        ScanDriver.scanner(boxes, "BOX1002A");
        ScanDriver.expect(boxes, "剩余箱数：2");
        AppDriver.click(boxes, "scanBoxcodeExceptionClick");
        Activity exception = next(boxes);
        assertTrue(exception instanceof OrderDuiListActivity);
        ScanDriver.expect(exception, "箱号：BOX1002A");

        ScanDriver.scanner(boxes, "BOX1001A");
        ScanDriver.expectToast("箱码BOX1001A不属于该订单");
        ScanDriver.scanner(boxes, "BOX1002B");
        ScanDriver.scanner(boxes, "BOX1002C");
        ScanDriver.expectToast("所有箱已签收完成");
        assertEquals("signed", ScanDriver.row("orders", "orderIds", "S102").get("status"));
        ScanDriver.tapDialog("确定");
        Activity report = next(boxes);
        assertTrue(report instanceof OrderDuiListActivity);
        ScanDriver.expect(report, "单号：SC1002");
    }

    @Test
    public void aReceiptOrderIsFoundByScanningItsNumber() {
        Activity receipts = DeliveryDriver.menu(ScanDriver.home(), "回单补传");
        AppDriver.click(receipts, "sacnUp");
        OrderReceiptScanActivity scanner = (OrderReceiptScanActivity) next(receipts);
        ScanDriver.scanner(scanner, "RC0000");
        ScanDriver.expectToast("没有找到单号为RC0000的签收订单");
        assertNull(started(scanner));

        ScanDriver.scanner(scanner, "RC7001");
        Activity found = next(scanner);
        assertTrue(found instanceof SearchListActivity);
        ScanDriver.expect(found, "KH701");
    }

    @Test
    public void aNodeScanIsConfirmedWithTheDriverThenRecorded() {
        Activity nodes = DeliveryDriver.menu(ScanDriver.home(), "节点扫描");
        ScanDriver.rowButton(nodes, "KH1005", "receipt_order_item_confirm_btn");
        NodeScanCaptureScanActivity scanner = (NodeScanCaptureScanActivity) next(nodes);

        ScanDriver.camera(scanner, "NODE-SH01");
        ScanDriver.expectToast("司机姓名：周七");
        ScanDriver.tapDialog("确定");
        ScanDriver.expect(scanner, "节点扫描成功：上海浦东分拨中心");
        assertEquals("S105", ScanDriver.row("nodeScans", "node", "NODE-SH01").get("orderId"));

        // a node that asks for more input hands the server's form to the task screen
        ScanDriver.scanner(scanner, "NODE-SZ02");
        ScanDriver.expectToast("司机姓名：周七");
        ScanDriver.tapDialog("确定");
        assertTrue(next(scanner) instanceof TaskUIConfirmActivity);

        ScanDriver.scanner(scanner, "NODE-XX");
        ScanDriver.expectToast("司机姓名：周七");
        ScanDriver.tapDialog("确定");
        ScanDriver.expect(scanner, "无效的节点码：NODE-XX");
    }

    @Test
    public void aNodeListWhoseFirstLoadFailedFillsOnRefresh() {
        Activity home = ScanDriver.home();
        // the node list's first load (its orders are of type 5) fails: the server is unavailable
        boolean[] out = {true};
        AppDriver.stateOf().route("pages/WlReceiptOrdersV2/queryReceiptOrders.56linked", call -> {
            if (out[0] && "5".equals(call.get("type"))) {
                throw new stubs.server.StandInServer.Refusal("服务暂不可用");
            }
            throw new stubs.server.StandInServer.Pass();
        });
        NodeListActivity nodes = (NodeListActivity) DeliveryDriver.menu(home, "节点扫描");
        ScanDriver.expectToast("服务暂不可用");
        out[0] = false;
        nodes.onRefresh(null);
        ScanDriver.expect(nodes, "KH1005");
    }

    /** Home list -> 签收 of SC1005: the server's sign form of an order whose boxes are bound on the spot. */
    private static OrderDuiListActivity signForm() {
        Activity home = ScanDriver.home();
        ScanDriver.rowButton(home, "KH1005", "orderlist_list_item_confirm_btn");
        return (OrderDuiListActivity) next(home);
    }

    @Test
    public void aFormFieldIsFilledByAScanAndBoxCodesAreBoundUntilNoneRemain() {
        OrderDuiListActivity form = signForm();
        view(form, "scan_text_image").performClick();
        Intent asked = started(form);
        OrderQrCodeCaptureScanActivity qr = (OrderQrCodeCaptureScanActivity) AppDriver.open(asked);
        ScanDriver.camera(qr, "FQ778899");
        assertTrue(await(6000, qr::isFinishing));
        ScanDriver.answer(form, asked, qr);
        assertEquals("FQ778899", ((EditText) view(form, "scan_text")).getText().toString());

        DeliveryDriver.tap(form, "扫码绑箱");
        BindingCodeCaptureActivity binder = (BindingCodeCaptureActivity) next(form);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.tc21.broadcast")
                .putExtra("com.symbol.datawedge.data_string", "BXA1"));
        ScanDriver.expect(binder, "剩余箱数 : 2");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT")
                .putExtra("SCAN_BARCODE1", "BXA1"));
        ScanDriver.expectToast("箱码BXA1已绑定");
        ScanDriver.scanner(binder, "BXA2");
        ScanDriver.scanner(binder, "BXA3");
        assertTrue(await(6000, binder::isFinishing));
        assertEquals("BXA3", ScanDriver.row("orderDetails", "orderDetailId", "SD53").get("boxNo"));
    }

    @Test
    public void rfBindingShowsBoundAndRemainingBoxesAndReportsTheLastBox() {
        OrderDuiListActivity form = signForm();
        DeliveryDriver.tap(form, "RF绑箱");
        RFCaptureScanActivity rf = (RFCaptureScanActivity) next(form);
        ScanDriver.scanner(rf, "BXR1");
        ScanDriver.expect(rf, "已绑箱数: 1     剩余箱数: 2\nBXR1");
        assertEquals("ET", ScanDriver.row("orderDetails", "boxNo", "BXR1").get("scanMethod"));
        lib.rf.reader.RfScanner.getInstance().onCodeRead("BXR2");
        ScanDriver.expect(rf, "已绑箱数: 2     剩余箱数: 1\nBXR1\nBXR2");
        AppDriver.click(rf, "rfSwitch");
        ScanDriver.scanner(rf, "BXR1");
        ScanDriver.expect(rf, "箱码BXR1已绑定");

        AppDriver.click(rf, "scanExceptionClick");
        Activity report = next(rf);
        assertTrue(report instanceof OrderDuiListActivity);
        assertEquals("S105", report.getIntent().getStringExtra(OrderDuiListActivity.orderIdExtraKey));
        assertEquals("exceptionReport", report.getIntent().getStringExtra(OrderDuiListActivity.typeExtraKey));
        DeliveryDriver.tap(report, "提交");
        assertTrue(await(6000, () -> ScanDriver.row("exceptionReports", "orderId", "S105") != null));
    }
}

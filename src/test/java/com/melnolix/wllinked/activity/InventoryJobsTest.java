package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** Inventory of the home list's orders, from the start as zhouqi. */
@RunWith(RobolectricTestRunner.class)
public class InventoryJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    @Test
    public void scannedOrdersAreCountedAndTheInventoryFinished() {
        Activity home = ScanDriver.home();
        ScanDriver.rowButton(home, "KH1008", "orderlist_list_item_inventory_btn");
        InventoryCaptureScanActivity scanner = (InventoryCaptureScanActivity) next(home);

        ScanDriver.scanner(scanner, "SC1001");
        ScanDriver.expectToast("单号SC1001不在本次清点范围内");
        ScanDriver.tapDialog("确定");
        // the first submission of SC1008 fails (the server is unavailable); scanned again once it answers, it counts
        boolean[] out = {true};
        AppDriver.stateOf().route("pages/WlOrderInventory/inventoryOrderScan.56linked", call -> {
            if (out[0]) {
                throw new stubs.server.StandInServer.Refusal("服务暂不可用");
            }
            throw new stubs.server.StandInServer.Pass();
        });
        ScanDriver.scanner(scanner, "SC1008");
        ScanDriver.expectToast("服务暂不可用");
        ScanDriver.tapDialog("确定");
        out[0] = false;
        ScanDriver.scanner(scanner, "SC1008");
        ScanDriver.expect(scanner, "扫描箱号：SC1008\n已清点数:1\n剩余数:0");
        assertEquals("true", ScanDriver.row("orders", "orderIds", "S108").get("counted"));

        AppDriver.click(scanner, "stopInventoryBtnClick");
        assertTrue(next(scanner) instanceof OrderDuiListActivity);

        AppDriver.click(scanner, "finishInventoryBtnClick");
        assertTrue(await(6000, scanner::isFinishing));
        assertEquals("true", ScanDriver.row("inventoryBills", "orderIds", "S108").get("finished"));
        assertEquals("false", ScanDriver.row("orders", "orderIds", "S108").get("inventoryFlag"));
    }

    @Test
    public void countsEnteredByHandAreSaved() {
        Activity home = ScanDriver.home();
        ScanDriver.rowButton(home, "KH1009", "orderlist_list_item_inventory_btn");
        Activity orders = next(home);
        assertTrue(orders instanceof OrderListActivity);
        ScanDriver.rowButton(orders, "KH1009", "orderlist_list_item_inventory_btn");
        InventoryInputActivity input = (InventoryInputActivity) next(orders);
        ScanDriver.expect(input, "墨盒");
        ListView lines = (ListView) view(input, "inventory_input_list_view");
        View line = lines.getAdapter().getView(0, null, lines);
        ((EditText) line.findViewById(DeliveryDriver.idOf(input, "inventory_input_renumber"))).setText("-1");
        AppDriver.click(input, "clickSaveBtn");
        ScanDriver.expectToast("清点数量不正确：墨盒");

        ((EditText) line.findViewById(DeliveryDriver.idOf(input, "inventory_input_renumber"))).setText("3");
        AppDriver.click(input, "clickSaveBtn");
        assertTrue(await(6000, input::isFinishing));
        assertEquals("3", ScanDriver.row("orderDetails", "orderDetailId", "SD91").get("amount"));
    }
}

package com.melnolix.wllinked.activity;

import static com.melnolix.wllinked.activity.DeliveryDriver.gpsInShanghai;
import static com.melnolix.wllinked.activity.DeliveryDriver.menu;
import static com.melnolix.wllinked.activity.DeliveryDriver.shows;
import static com.melnolix.wllinked.activity.DeliveryDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.texts;

import android.app.Activity;
import android.content.ContextWrapper;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.State;
import testsupport.AppDriver;

/** Store arrival, yard arrival confirmation and its slot entry. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryArrivalJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private static Map<String, Object> row(String table, String field, String value) {
        return stateOf().state.find(table, field, value);
    }

    @Test
    public void storeArrivalListsNearStoresAndAConfirmationTakesTheOrderOff() {
        gpsInShanghai();
        Activity list = menu(home("zhangsan", "123456"), "确认到达");
        assertTrue(list instanceof ArriveConfirmListActivity);
        assertTrue(texts(list), shows(list, "南京东路门店, 王店长"));
        assertFalse("a store 80 km away is not listed", texts(list).contains("苏州门店"));
        tap(list, "确认到达");
        Activity form = next(list);
        assertTrue(form instanceof OrderDuiListActivity);
        tap(form, "确认到达");
        assertTrue(await(6000, () -> "arrived".equals(State.str(row("arrivals", "orderIds", "A101,A102"), "done"))));
        assertTrue(await(6000, () -> !texts(list).contains("南京东路门店")));
        assertTrue(texts(list).contains("淮海路门店"));
    }

    @Test
    public void aPullUpBringsTheNextPageOfNearStores() {
        // eleven stores more within reach: with the seed's two, the list has two pages of ten
        synchronized (stateOf().state) {
            for (int i = 1; i <= 11; i++) {
                Map<String, Object> store = new java.util.LinkedHashMap<>(row("arrivals", "orderIds", "A101,A102"));
                store.put("orderIds", "A9" + i);
                store.put("toName", "外滩" + i + "号门店");
                stateOf().state.rows("arrivals").add(store);
            }
        }
        gpsInShanghai();
        ArriveConfirmListActivity list = (ArriveConfirmListActivity) menu(home("zhangsan", "123456"), "确认到达");
        assertTrue(await(6000, () -> list.listView.getAdapter().getCount() == 10));
        list.onLoadMore(null);
        assertTrue(await(6000, () -> list.listView.getAdapter().getCount() == 13));
    }

    @Test
    public void aSealRowNeedsTheRightSealNumber() {
        gpsInShanghai();
        Activity list = menu(home("zhangsan", "123456"), "确认到达");
        assertTrue(shows(list, "淮海路门店, 李店长"));
        tap(list, "封签核对");
        Activity form = next(list);
        tap(form, "封签核对");
        AppDriver.idle(1000);
        assertFalse("the empty required field stops the form", stateOf().calls.stream().anyMatch(p -> p.endsWith("sealConfirmOrderByIds.56linked")));
        AppDriver.type(form, "scan_text", "1234");
        tap(form, "封签核对");
        assertTrue(await(6000, () -> stateOf().calls.stream().anyMatch(p -> p.endsWith("sealConfirmOrderByIds.56linked"))));
        AppDriver.idle(500);
        assertEquals("", State.str(row("arrivals", "orderIds", "A201"), "done"));
        assertFalse(form.isFinishing());
        AppDriver.type(form, "scan_text", "8801");
        tap(form, "封签核对");
        assertTrue(await(6000, () -> "sealed".equals(State.str(row("arrivals", "orderIds", "A201"), "done"))));
    }

    @Test
    public void withoutAFixTheServerRefusesTheArrivalList() {
        AppDriver.gpsOff();
        Activity list = menu(home("zhangsan", "123456"), "确认到达");
        AppDriver.idle(3000);
        assertFalse(texts(list).contains("门店"));
        assertTrue(stateOf().calls.stream().anyMatch(p -> p.endsWith("queryOrderAndLeadSealing.56linked")));
    }

    /** From home "到场确认" (added through "更多"), the send tab's shipment confirmed at a GPS fix opens the slot entry. */
    private static Activity yardSlotEntry(Activity[] group) {
        gpsInShanghai();
        group[0] = menu(home("zhangsan", "123456"), "到场确认");
        assertTrue(group[0] instanceof GroupArriverConfirmListActivity);
        assertTrue(texts(group[0]), shows(group[0], "配载名称：沪苏干线1号"));
        tap(group[0], "到场确认");
        tap(group[0], "确定");
        return next(group[0]);
    }

    @Test
    public void yardArrivalListsBothDirectionsAndAConfirmedRowOpensItsWarehouseAreas() {
        Activity[] group = new Activity[1];
        Activity slot = yardSlotEntry(group);
        assertTrue(slot instanceof ArriverConfirmDialogActivity);
        android.widget.Spinner areas = (android.widget.Spinner) AppDriver.view(slot, "arrivr_confirm_house_spinner_view");
        assertEquals(2, areas.getCount());
        assertEquals("A区", areas.getItemAtPosition(0));
        tap(group[0], "收货");
        assertTrue(shows(group[0], "配载名称：沪苏干线2号"));
    }

    @Test
    public void aYardArrivalListRecreatedByARotationConfirmsFromTheNewScreen() {
        gpsInShanghai();
        Activity first = menu(home("zhangsan", "123456"), "到场确认");
        ActivityController<GroupArriverConfirmListActivity> screen = Robolectric.buildActivity(
                GroupArriverConfirmListActivity.class, first.getIntent()).setup();
        assertTrue(shows(screen.get(), "配载名称：沪苏干线1号"));
        Activity group = screen.recreate().get();
        assertTrue(shows(group, "配载名称：沪苏干线1号"));
        tap(group, "到场确认");
        // the question stands on the screen that is shown, not on the one the rotation closed
        assertSame(group, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        tap(group, "确定");
        assertTrue(next(group) instanceof ArriverConfirmDialogActivity);
    }

    @Test
    public void aSlotNeedsATimeAndOnceStoredTheShipmentLeavesTheList() {
        Activity[] group = new Activity[1];
        ArriverConfirmDialogActivity slot = (ArriverConfirmDialogActivity) yardSlotEntry(group);
        AppDriver.click(slot, "arriverConfirmClick");
        AppDriver.idle(1500);
        assertFalse("the label's hint is no time", slot.isFinishing());
        ((android.widget.Spinner) AppDriver.view(slot, "arrivr_confirm_house_spinner_view")).setSelection(1);
        slot.onDateSet(null, 2026, 11, 17);
        slot.onTimeSet(null, 9, 5);
        AppDriver.type(slot, "arriver_remark_editxt", "下午卸货");
        AppDriver.click(slot, "arriverConfirmClick");
        assertTrue(await(6000, slot::isFinishing));
        Map<String, Object> row = row("yardConfirmations", "shipmentCode", "SH001");
        assertEquals("H12", State.str(row, "houseId"));
        assertEquals("2026/12/17 9:5", State.str(row, "planQueueTime"));
        org.robolectric.Shadows.shadowOf(group[0]).receiveResult(slot.getIntent(), Activity.RESULT_OK, null);
        assertTrue(await(6000, () -> !texts(group[0]).contains("沪苏干线1号")));
    }
}

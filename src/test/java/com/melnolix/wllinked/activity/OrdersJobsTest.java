package com.melnolix.wllinked.activity;

import static com.melnolix.wllinked.activity.DeliveryDriver.find;
import static com.melnolix.wllinked.activity.DeliveryDriver.gpsInShanghai;
import static com.melnolix.wllinked.activity.DeliveryDriver.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.dialogTexts;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.idle;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.started;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.texts;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.showImage.ImagePagerActivity;
import com.melnolix.wllinked.activity.js.OrderDetailJavaScriptInterface;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.model.OrderList;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import testsupport.AppDriver;

/** The orders jobs (J-ORD-n of the orders catalogue), each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class OrdersJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    // ---- steps

    private static OrderListFragment list(Activity host) {
        for (Fragment f : host.getFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                return (OrderListFragment) f;
            }
        }
        throw new AssertionError("no order list on " + host.getClass().getSimpleName());
    }

    /** The rows the list shows now (header left out), each as the adapter binds it. */
    private static List<View> rows(ListView listView) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = listView.getAdapter();
        for (int i = listView.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, listView));
        }
        return rows;
    }

    private static String text(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String shown(ListView listView) {
        StringBuilder out = new StringBuilder();
        for (View row : rows(listView)) {
            out.append(text(row)).append("----\n");
        }
        return out.toString();
    }

    /** Waits for the list to show the text, then taps the row's control. */
    private static void tapRow(ListView listView, String rowText, int controlId) {
        assertTrue(shown(listView), await(6000, () -> shown(listView).contains(rowText)));
        for (View row : rows(listView)) {
            if (text(row).contains(rowText)) {
                View control = row.findViewById(controlId);
                assertEquals(rowText, View.VISIBLE, control.getVisibility());
                control.performClick();
                return;
            }
        }
    }

    private static Map<String, Object> order(String ids) {
        return stateOf().state.find("orders", "orderIds", ids);
    }

    private static String status(String ids) {
        return State.str(order(ids), "status");
    }

    private static void typeInto(Activity form, String hint, String value) {
        View field = findHint(form.getWindow().getDecorView(), hint);
        assertNotNull("no field " + hint, field);
        ((EditText) field).setText(value);
    }

    private static View findHint(View v, String hint) {
        if (v instanceof EditText && hint.contentEquals(((EditText) v).getHint() == null ? "" : ((EditText) v).getHint())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a button of the form (its text is the DUI's name). */
    private static void press(Activity form, String name) {
        View button = find(form.getWindow().getDecorView(), name);
        assertNotNull("no button " + name + " in\n" + texts(form), button);
        button.performClick();
    }

    /** Waits for an AlertConfirmDialog with the text and taps its confirm button. */
    private static void confirm(String text) {
        assertTrue(dialogTexts(), await(6000, () -> dialogTexts().contains(text)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.alert_confirm_dialog_confirm_btn).performClick();
    }

    private static boolean toasted(String text) {
        return await(6000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    private static long calls(String pathEnd) {
        synchronized (stateOf().calls) {
            return stateOf().calls.stream().filter(p -> p.endsWith(pathEnd)).count();
        }
    }

    // ---- main list

    @Test
    public void homeListsTheDriversOpenOrdersTenAPageAndLoadsTheRest() {
        Activity home = home("zhangsan", "123456");
        OrderListFragment main = list(home);
        assertTrue(await(6000, () -> rows(main.listView).size() == 10));
        String page1 = shown(main.listView);
        assertTrue(page1, page1.contains("JH1001") && page1.contains("WL1013") && page1.contains("WL1022"));
        assertFalse(page1, page1.contains("WL4001") || page1.contains("WL3001") || page1.contains("WL2001"));
        main.onLoadMore(null);
        assertTrue(await(6000, () -> rows(main.listView).size() == 12));
        assertTrue(shown(main.listView).contains("WL2002"));
    }

    // ---- sign from a row through the server's form

    @Test
    public void signingAnOrderChecksTheFormThenTheServerAndDropsItFromTheList() {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "JH1001", R.id.orderlist_list_item_confirm_btn);
        Activity form = next(home);
        assertTrue(form instanceof OrderDuiListActivity);
        String fields = texts(form);
        assertTrue(fields, fields.contains("签收") && fields.contains("本人签收"));

        press(form, "签收");                         // 签收数量 is required
        assertTrue(toasted("签收数量必须填写"));
        typeInto(form, "签收数量", "20");             // more than was shipped: the server refuses
        press(form, "签收");
        confirm("确认后将不可更改");
        assertTrue(toasted("签收数量不能大于实发数量"));
        assertEquals("open", status("O101"));

        typeInto(form, "签收数量", "12");
        typeInto(form, "备注", "门卫代收");
        press(form, "签收");
        confirm("确认后将不可更改");
        assertTrue(await(6000, form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String sent = State.str(order("O101"), "signMessage");
        assertEquals("signed", status("O101"));
        assertTrue(sent, sent.contains("门卫代收") && sent.contains("定位点") && sent.contains("latitude"));
        assertTrue(await(6000, () -> !shown(list(home).listView).contains("JH1001")));
    }

    @Test
    public void signingOutsideTheFenceAsksAndResendsWithTheOvertimeFlag() {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "WL1002", R.id.orderlist_list_item_confirm_btn);
        Activity form = next(home);
        typeInto(form, "签收数量", "10");
        press(form, "超围栏签收");
        confirm("确认后将不可更改");
        confirm("围栏");
        assertTrue(await(6000, form::isFinishing));
        assertEquals("signed", status("O102"));
        assertTrue(State.str(order("O102"), "signMessage").contains("\"name\":\"超围栏签收\",\"value\":\"1\""));
    }

    @Test
    public void rejectingAWholeOrderNeedsAReason() {
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "JH1001", R.id.orderlist_list_item_entire_rejected_btn);
        Activity form = next(home);
        press(form, "拒收确认");
        assertTrue(toasted("拒收原因必须填写"));
        typeInto(form, "拒收原因", "包装破损");
        press(form, "拒收确认");
        confirm("确认后将不可更改");
        assertTrue(await(6000, form::isFinishing));
        assertEquals("rejected", status("O101"));
    }

    // ---- take order

    @Test
    public void takingAnOrderSendsTheFixAndRefusingOneSendsTheReason() {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "WL1021", R.id.orderlist_list_item_take_confirm_btn);
        confirm(home.getString(R.string.take_order_option_ok));
        assertTrue(await(6000, () -> "taken".equals(status("O121"))));
        assertTrue(State.str(order("O121"), "signMessage").contains("latitude"));
        assertTrue(await(6000, () -> !shown(list(home).listView).contains("WL1021")));

        tapRow(list(home).listView, "WL1022", R.id.orderlist_list_item_take_detail_btn);
        Activity form = next(home);
        typeInto(form, "拒绝原因", "车辆已满");
        press(form, "提交");
        assertTrue(await(6000, form::isFinishing));
        assertEquals("refused", status("O122"));
    }

    @Test
    public void withoutAFixTheTakeOrderIsNotSent() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "WL1021", R.id.orderlist_list_item_take_confirm_btn);
        assertTrue(await(8000, () -> dialogTexts().contains(home.getString(R.string.gps_alert_tips))));
        assertEquals(0, calls("confirmOrder.56linked"));
        assertEquals("open", status("O121"));
    }

    // ---- grouped lists, lists by type

    @Test
    public void inTransitTabsSplitTheOrdersByDay() {
        Activity home = home("zhangsan", "123456");
        ((MainLinkedActivity) home).mainLinkedNodeClick(AppDriver.view(home, "mainlink_grid_way_layout"));
        GroupOrderListActivity group = (GroupOrderListActivity) next(home);
        OrderListFragment all = (OrderListFragment) group.fragments.get(0);
        OrderListFragment today = (OrderListFragment) group.fragments.get(1);
        OrderListFragment nextDay = (OrderListFragment) group.fragments.get(2);
        assertTrue(await(8000, () -> rows(all.listView).size() == 5 && rows(today.listView).size() == 3
                && rows(nextDay.listView).size() == 2));
        String tomorrow = shown(nextDay.listView);
        assertTrue(tomorrow, tomorrow.contains("WL1003") && tomorrow.contains("WL1004"));
        assertFalse(shown(all.listView).contains("WL1011"));
    }

    @Test
    public void takeOrderMenuAndHistoryListTheirOwnOrders() {
        Activity home = home("zhangsan", "123456");
        NodeOrderActivity more = (NodeOrderActivity) menu(home, "更多");   // chosen there by default: saved, it shows on home
        assertTrue(await(6000, () -> String.valueOf(more.nodeOrderList).contains("接单确认")));
        more.actionRightDetermine(null);
        ((MainLinkedActivity) home).onResume();
        Activity take = menu(home, "接单确认");
        assertTrue(await(6000, () -> rows(list(take).listView).size() == 2));
        assertTrue(shown(list(take).listView).contains("WL1021"));

        ((MainLinkedActivity) home).actionSetting(null);
        Activity setting = next(home);
        click(setting, "historyOrder");
        Activity history = next(setting);
        assertTrue(await(6000, () -> rows(list(history).listView).size() == 1));
        assertTrue(shown(list(history).listView).contains("WL3001"));
    }

    // ---- goods of a batch, inventory

    @Test
    public void aBatchRowListsItsOrdersAndAnInventoryIsFinished() {
        Activity home = home("zhangsan", "123456");
        ((MainLinkedActivity) home).mainLinkedNodeClick(AppDriver.view(home, "mainlink_grid_delivery_layout"));
        GroupOrderListActivity outgoing = (GroupOrderListActivity) next(home);   // pick-up is batched
        ListView batches = ((OrderListFragment) outgoing.fragments.get(0)).listView;
        tapRow(batches, "PZ2001", R.id.orderlist_list_item_detail_btn);
        assertEquals(1, rows(batches).size());
        Activity goods = next(outgoing);
        assertTrue(goods instanceof OrderListActivity);
        assertTrue(await(6000, () -> rows(list(goods).listView).size() == 2));
        assertTrue(shown(list(goods).listView).contains("WL2002"));

        tapRow(list(home).listView, "WL1013", R.id.orderlist_list_item_inventory_btn);
        Activity inventory = next(home);
        assertEquals(View.VISIBLE, AppDriver.view(inventory, "bottom_layout").getVisibility());
        await(6000, () -> rows(list(inventory).listView).size() == 1);
        click(inventory, "finishInventoryBtnClick");
        assertTrue(await(6000, inventory::isFinishing));
        assertEquals("finished", State.str(order("O113"), "inventoryState"));
    }

    // ---- detail lines

    @Test
    public void aDetailLineIsSignedThroughItsForm() {
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "JH1001", R.id.orderlist_list_item_detail_btn);
        OrderDetailListActivity details = (OrderDetailListActivity) next(home);
        ListView lines = (ListView) AppDriver.view(details, "mainlinked_list_view");
        assertTrue(await(6000, () -> rows(lines).size() == 2));
        assertTrue(shown(lines).contains("冰箱"));
        lines.performItemClick(null, lines.getHeaderViewsCount() + 1, 0);   // signed already: nothing asked
        idle(500);
        assertEquals(0, calls("getOrderUI.56linked"));
        lines.performItemClick(null, lines.getHeaderViewsCount(), 0);
        Activity form = next(details);
        typeInto(form, "签收数量", "5");
        press(form, "签收");
        confirm("确认后将不可更改");
        assertTrue(await(6000, form::isFinishing));
        assertEquals("ARRIVED", State.str(stateOf().state.find("orderDetails", "orderDetailId", "D1"), "status"));
    }

    // ---- row hand-offs

    @Test
    public void rowControlsOpenQrCodePayStatusDialerAndMap() {
        Activity home = home("zhangsan", "123456");
        ListView rows = list(home).listView;
        tapRow(rows, "JH1001", R.id.orderlist_list_item_barcode);
        Activity qr = next(home);
        assertEquals("WL1001", qr.getIntent().getStringExtra(OrderQrCodeActivity.BUSI_CODE_KEY));
        assertTrue(await(6000, () -> calls("get2BarCode.56linked") == 1));

        tapRow(rows, "JH1001", R.id.orderlist_list_item_paystatus_btn);
        assertTrue(await(6000, () -> dialogTexts().contains("交货单号:JH1001\n付款状态:已付款")));

        tapRow(rows, "JH1001", R.id.orderlist_list_item_to_contact_layout);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals("tel:13900000003", dial.getDataString());
        tapRow(rows, "JH1001", R.id.orderlist_list_item_address_layout);
        assertEquals(ChooseLocationActivity.class.getName(), started(home).getComponent().getClassName());
    }

    // ---- the order's web page opens the order's photos from its script

    @Test
    public void theOrderWebPageShowsThePhotosItsScriptNames() {
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "JH1001", R.id.orderlist_list_orderitem_layout);
        Activity page = AppDriver.open(started(home));
        assertTrue(page instanceof OrderDetailWebViewActivity);
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("html/pages/WlOrder/detailMainByIdApp.56linked?id=O101"));
        OrderDetailJavaScriptInterface script = (OrderDetailJavaScriptInterface) shadowOf(webView).getJavascriptInterface("melnolix");
        script.showPhotoEx("http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg");
        Intent photos = started(page);
        assertEquals(ImagePagerActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(2, photos.getStringArrayListExtra("image_urls").size());
        assertEquals(0, photos.getIntExtra("image_index", -1));
    }

    // ---- search

    @Test
    public void searchShowsMatchingOrdersAndKeepsTheHistory() {
        Activity home = home("zhangsan", "123456");
        ((MainLinkedActivity) home).searchEditOnclick(null);
        SearchListActivity search = (SearchListActivity) next(home);
        AppDriver.type(search, "searchbar_search_edit", "苏南");
        click(search, "actionSearch");
        assertTrue(await(6000, () -> rows(list(search).listView).size() == 1));
        assertTrue(shown(list(search).listView).contains("WL1002"));
        assertEquals("苏南", SPUtils.getValueFromSP(search, "melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", ""));

        AppDriver.type(search, "searchbar_search_edit", "不存在的单");
        click(search, "actionSearch");
        assertTrue(await(6000, () -> rows(list(search).listView).isEmpty()));
        search.onItemAction(0);                      // clear all
        assertEquals("", SPUtils.getValueFromSP(search, "melnoLix_Driver_Client_SP", "USER_SEARCH_HISTORY", "x"));
    }

    // ---- node scan list

    @Test
    public void nodeScanListsTheNodeOrdersAndOpensTheScannerForOne() {
        Activity home = home("zhangsan", "123456");
        Activity nodes = menu(home, "节点扫描");
        ListView listView = (ListView) AppDriver.view(nodes, "mainlinked_list_view");
        assertTrue(await(6000, () -> rows(listView).size() == 2));
        rows(listView).get(1).findViewById(R.id.receipt_order_item_confirm_btn).performClick();
        Intent scan = started(nodes);
        assertEquals("O105", scan.getStringExtra("orderId"));
        assertTrue(scan.getBooleanExtra("node", false));
    }

    // ---- settings

    @Test
    public void batchAndLineNumberSettingsAreReadAndSaved() {
        Activity home = home("zhangsan", "123456");
        ((MainLinkedActivity) home).actionSetting(null);
        Activity setting = next(home);
        click(setting, "batchsetting");
        BatchSettingActivity batch = (BatchSettingActivity) next(setting);
        assertTrue(await(6000, () -> batch.pickBatchCheck.isChecked() && batch.pickSortSpinner.getCount() == 2));
        assertEquals("调度时间倒序", batch.pickSortSpinner.getSelectedItem());
        assertEquals("计划运抵时间倒序", batch.signSortSpinner.getSelectedItem());
        batch.signBatchCheck.setChecked(true);
        AppDriver.view(batch, "common_head_right_img").performClick();
        Map<String, Object> saved = stateOf().state.find("companySettings", "userId", "zhangsan");
        assertTrue(await(6000, () -> "true".equals(State.str(saved, "signBatchSort"))));
        assertEquals("wo.shipment_time", State.str(saved, "signSort"));

        click(setting, "batchordersetting");
        OrderNumberShowSettingActivity number = (OrderNumberShowSettingActivity) next(setting);
        assertTrue(await(6000, () -> number.orderNumberShow.isChecked()));
        number.orderNumberShow.setChecked(false);
        AppDriver.view(number, "common_head_right_img").performClick();
        assertTrue(await(6000, () -> "false".equals(State.str(saved, "orderLineNo"))));
    }

    // ---- home shortcuts

    /** The shown cells of a grid that react to a tap. */
    private static List<View> cells(View v) {
        List<View> out = new ArrayList<>();
        if (v.isShown() && v.hasOnClickListeners() && !text(v).trim().isEmpty()) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(cells(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void homeShortcutsStayBetweenThreeAndSevenAndAreSaved() {
        Activity home = home("zhangsan", "123456");
        NodeOrderActivity nodes = (NodeOrderActivity) menu(home, "更多");
        View chosen = AppDriver.view(nodes, "list_view");
        View all = AppDriver.view(nodes, "allListView");
        assertTrue(await(6000, () -> nodes.nodeOrderList != null));
        for (int i = 0; i < 8 && nodes.nodeOrderList.size() > 3; i++) {
            cells(chosen).get(0).performClick();
            idle(100);
        }
        cells(chosen).get(0).performClick();
        assertTrue(toasted("最少选择3个"));
        assertEquals(3, nodes.nodeOrderList.size());
        for (int i = 0; i < 20 && nodes.nodeOrderList.size() < 7; i++) {
            List<View> options = cells(all);
            options.get(i % options.size()).performClick();
            idle(100);
        }
        assertEquals(7, nodes.nodeOrderList.size());
        for (View option : cells(all)) {
            option.performClick();
        }
        assertTrue(toasted("最多选择7个"));
        nodes.actionRightDetermine(null);
        String saved = (String) SPUtils.getValueFromSP(home, "melnoLix_Driver_Client_SP", "NODE_ORDER", "");
        ((MainLinkedActivity) home).onResume();
        Object last = nodes.nodeOrderList.get(6).get("name");
        assertTrue(saved, saved.contains(String.valueOf(last)));
        assertTrue(await(6000, () -> find(home.getWindow().getDecorView(), String.valueOf(last)) != null));
    }

    // ---- a photo from the gallery

    @Test
    public void aPickedPhotoIsUploadedAndItsPathSentWithTheSign() throws Exception {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        tapRow(list(home).listView, "WL1005", R.id.orderlist_list_item_confirm_btn);
        OrderDuiListActivity form = (OrderDuiListActivity) next(home);
        GridView photos = (GridView) grid(form.getWindow().getDecorView());
        photos.performItemClick(null, 0, 0);                 // the add tile
        click(form, "chooseImagePicture");
        Activity picker = next(form);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        Robolectric.setupContentProvider(Gallery.class, "media");
        for (android.content.ContentResolver resolver : new android.content.ContentResolver[] {form.getContentResolver(),
                form.context.getContentResolver(), RuntimeEnvironment.getApplication().getContentResolver()}) {
            shadowOf(resolver).registerInputStreamSupplier(Uri.parse("content://media/external/images/media/1"), () -> {
                try {
                    return new java.io.FileInputStream(jpg);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        assertTrue(await(6000, () -> stateOf().state.rows("attachments").size() == 1 && photos.getAdapter().getCount() == 2));
        String path = State.str(stateOf().state.rows("attachments").get(0), "path");

        typeInto(form, "签收数量", "12");
        press(form, "签收");
        confirm("确认后将不可更改");
        assertTrue(await(6000, form::isFinishing));
        assertTrue(State.str(order("O105"), "signMessage").contains(path));
    }

    /** The device's media store: every picture file is its row 1. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"_id"});
            if (args != null && new File(args[0]).isFile()) {
                rows.addRow(new Object[] {1});
            }
            return rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View grid(View v) {
        if (v instanceof GridView) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = grid(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- offline box orders

    /** Closes boxorder.db and forgets the process-wide store, as a new process of the app starts with none. */
    private static void newProcess() throws Exception {
        Field helper = DatabaseManager.class.getDeclaredField("openHelper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((android.database.sqlite.SQLiteOpenHelper) helper.get(null)).close();
        }
        for (String f : new String[] {"instance", "daoMaster", "daoSession", "openHelper"}) {
            Field field = DatabaseManager.class.getDeclaredField(f);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void offlineOrdersOutliveARestartAndOldOnesArePrunedWhenShown() throws Exception {
        Activity home = home("zhangsan", "123456");
        newProcess();
        long now = System.currentTimeMillis();
        for (String[] o : new String[][] {{"O101", "WL1001", String.valueOf(now)},
                {"O102", "WL1002", String.valueOf(now - 4 * 3600 * 1000L)}}) {
            OrderList row = new OrderList();
            row.setOrderIds(o[0]);
            row.setCode(o[1]);
            row.setTime(o[2]);
            row.setCompanyName("沪通物流");
            row.setFromCity("上海市");
            row.setToCity("苏州市");
            row.setCount("1");
            row.setRelatebill1("");
            row.setShipmentName("PZ" + o[1]);
            row.setOrderType("RECEIPT");
            OrderListStore.saveOrderList(home, row);
        }
        newProcess();                                           // the app is ended and started again:
        assertEquals(2, OrderListStore.loadOrderLists(home).size());  // boxorder.db still holds both

        Activity offline = AppDriver.open(new Intent(home, SearchListActivity.class)
                .putExtra("SEARCH_LIST_TYPE_KEY", 4).putExtra("noNET", "WL"));
        List<OrderList> kept = OrderListStore.loadOrderLists(home);
        assertEquals(1, kept.size());
        assertEquals("O101", kept.get(0).getOrderIds());
        assertTrue(await(6000, () -> texts(offline).contains("WL1001")));
        assertFalse(texts(offline).contains("WL1002"));
    }

    // ---- node task form (the node's form comes from the scan area's driverNodeScan)

    @Test
    public void aNodeAskingForInputGetsItThroughTheTaskForm() {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        Activity nodes = menu(home, "节点扫描");
        ListView listView = (ListView) AppDriver.view(nodes, "mainlinked_list_view");
        assertTrue(await(6000, () -> rows(listView).size() == 2));
        rows(listView).get(1).findViewById(R.id.receipt_order_item_confirm_btn).performClick();
        NodeScanCaptureScanActivity scanner = (NodeScanCaptureScanActivity) next(nodes);
        ScanDriver.scanner(scanner, "NODE-SZ02");
        DeliveryDriver.tap(scanner, "确定");
        Activity task = next(scanner);
        assertTrue(task instanceof TaskUIConfirmActivity);
        assertEquals(1, calls("driverNodeScan.56linked"));
        press(task, "提交");                                   // 封签号 is required
        assertTrue(toasted("请填写封签号"));
        typeInto(task, "封签号", "FQ0001");
        press(task, "提交");
        assertTrue(await(6000, task::isFinishing));
        ScanDriver.answer(scanner, task.getIntent(), task);
        ScanDriver.expect(scanner, "节点扫描成功：苏州中转站");
        assertEquals("FQ0001", stateOf().state.find("nodeScans", "node", "NODE-SZ02").get("sealNo"));
    }

    // ---- scan-result list (the scan itself is the scan area's)

    @Test
    public void aScannedOrderIsListedAgainAtTheCurrentPlaceAndTheListClosesOnceSigned() {
        gpsInShanghai();
        Activity home = home("zhangsan", "123456");
        ((MainLinkedActivity) home).mainLinkedNodeClick(AppDriver.view(home, "mainlink_grid_way_layout"));
        Activity group = next(home);
        click(group, "actionRightLabel");
        Activity scanner = next(group);
        ScanDriver.scanner((com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity) scanner, "WL1003");
        Activity found = next(scanner);
        assertTrue(found instanceof AllOrderListActivity);
        ListView rows = list(found).listView;
        assertTrue(await(6000, () -> calls("queryOrderByScan.56linked") == 2 && shown(rows).contains("WL1003")));
        tapRow(rows, "WL1003", R.id.orderlist_list_item_confirm_btn);
        Activity form = next(found);
        typeInto(form, "签收数量", "12");
        press(form, "签收");
        confirm("确认后将不可更改");
        assertTrue(await(6000, () -> form.isFinishing() && found.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(found).getResultCode());
        assertEquals("signed", status("O103"));
    }
}

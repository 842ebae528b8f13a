package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.melnolix.wllinked.model.DUI;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Each orders screen starts (onCreate..onResume) with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrdersScreensTest {

    private <T extends Activity> T start(Class<T> c, Intent i) {
        i.setClass(RuntimeEnvironment.getApplication(), c);
        T a = Robolectric.buildActivity(c, i).setup().get();
        assertNotNull(a);
        return a;
    }

    @Test public void all() { start(AllOrderListActivity.class, new Intent().putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 4)); }
    @Test public void group() { start(GroupOrderListActivity.class, new Intent().putExtra(GroupOrderListActivity.queryOrderTypeKey, 2)); }
    @Test public void search() { start(SearchListActivity.class, new Intent()); }
    @Test public void nodeOrder() { start(NodeOrderActivity.class, new Intent()); }
    @Test public void nodeList() { start(NodeListActivity.class, new Intent()); }
    @Test public void batch() { start(BatchSettingActivity.class, new Intent()); }
    @Test public void number() { start(OrderNumberShowSettingActivity.class, new Intent()); }
    @Test public void qr() { start(OrderQrCodeActivity.class, new Intent().putExtra(OrderQrCodeActivity.BUSI_CODE_KEY, "C1")); }
    @Test public void dui() {
        ArrayList<DUI> uis = new ArrayList<DUI>();
        uis.add(new DUI("i", "备注", false, ""));
        uis.add(new DUI("st", "扫码", false, ""));
        uis.add(new DUI("s", "原因", false, "a,b"));
        uis.add(new DUI("lpi", "照片", false, ""));
        uis.add(new DUI("b", "签收", false, ""));
        start(OrderDuiListActivity.class, new Intent().putExtra(OrderDuiListActivity.orderIdExtraKey, "O1")
                .putExtra(OrderDuiListActivity.typeExtraKey, "orderSign").putExtra(OrderDuiListActivity.titleExtraKey, "签收")
                .putExtra(OrderDuiListActivity.duiListExtraKey, uis));
    }
    @Test public void task() {
        start(TaskUIConfirmActivity.class, new Intent().putExtra("TaskFlagKey", "NewNodes").putExtra("orderId", "O1")
                .putExtra("DmessageKey", "{\"messageId\":5,\"title\":\"t\",\"uis\":[{\"type\":\"i\",\"name\":\"备注\",\"required\":false,\"value\":\"\"},{\"type\":\"st\",\"name\":\"码\",\"required\":false,\"value\":\"\"},{\"type\":\"lpi\",\"name\":\"照片\",\"required\":false,\"value\":\"\"},{\"type\":\"b\",\"name\":\"提交\",\"required\":false,\"value\":\"\"}]}"));
    }
}

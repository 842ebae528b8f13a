package com.melnolix.wllinked.database.bindbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderList;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BoxOrderStoreTest {

    private static OrderDetail detail(String orderIds, String boxNo, String productName) {
        OrderDetail detail = new OrderDetail();
        detail.setOrderids(orderIds);
        detail.setScan_type("1");
        detail.setBoxNo(boxNo);
        detail.setProductName(productName);
        detail.setIsUpload("false");
        return detail;
    }

    @Test
    public void storesOrdersAndDetailsInBoxOrderDb() {
        Context context = RuntimeEnvironment.getApplication();

        OrderList order = new OrderList();
        order.setOrderIds("O1");
        order.setTime("1700000000000");
        order.setP3("{\"boxNos\":[]}");
        OrderListStore.saveOrderList(context, order);
        assertNotNull(order.get_id());

        OrderListDao listDao = DatabaseManager.getDaoSession(context).getOrderListDao();
        List<OrderList> found = listDao.queryRaw("where ORDER_IDS=?", "O1");
        assertEquals(1, found.size());
        assertEquals("1700000000000", found.get(0).getTime());
        assertEquals("{\"boxNos\":[]}", found.get(0).getP3());

        OrderDetailStore.insertOrderDetails(context, Arrays.asList(
                detail("O1", "B1", "电视"), detail("O1", "", "冰箱"), detail("O2", "B3", "电视")));
        OrderDetailDao detailDao = DatabaseManager.getDaoSession(context).getOrderDetailDao();
        assertEquals(2, detailDao.queryRaw("where ORDERIDS=? AND SCAN_TYPE=?", "O1", "1").size());

        QueryBuilder<OrderDetail> qb = detailDao.queryBuilder();
        qb.where(OrderDetailDao.Properties.orderIds.eq("O1"),
                qb.or(OrderDetailDao.Properties.productName.like("%冰%"),
                        OrderDetailDao.Properties.boxNo.like("%冰%")));
        List<OrderDetail> fridge = qb.list();
        assertEquals(1, fridge.size());
        assertEquals("冰箱", fridge.get(0).getProductName());

        OrderListStore.deleteOrderListByKey(context, order.get_id());
        OrderDetailStore.deleteAllOrderDetails(context);
        assertEquals(0, OrderListStore.loadOrderLists(context).size());
        assertEquals(0, OrderDetailStore.loadOrderDetails(context).size());
    }
}

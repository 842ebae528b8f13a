/*
 * Static helpers for saving, deleting and loading OrderList rows through the shared session from
 * DatabaseManager, which opens the database on first use.
 */
package com.melnolix.wllinked.database.bindbox.orders;

import android.content.Context;

import com.melnolix.wllinked.model.OrderList;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrderListStore {
    public static void saveOrderList(Context context, OrderList OrderList) {
        // save inserts an entity that has no key and updates one that has a key.
        DatabaseManager.getDaoSession(context).getOrderListDao().save(OrderList);
    }

    public static void deleteOrderList(Context context, OrderList OrderList) {
        DatabaseManager.getDaoSession(context).getOrderListDao().delete(OrderList);
    }

    public static void deleteOrderListByKey(Context context, Long key) {
        // Removes the row with this primary key; a key that matches no row leaves the table
        // unchanged.
        DatabaseManager.getDaoSession(context).getOrderListDao().deleteByKey(key);
    }

    public static void deleteAllOrderLists(Context context) {
        DatabaseManager.getDaoSession(context).getOrderListDao().deleteAll();
    }

    public static List<OrderList> loadOrderLists(Context context) {
        QueryBuilder<OrderList> qb = DatabaseManager.getDaoSession(context).getOrderListDao().queryBuilder();
        return qb.build().list();
    }
}

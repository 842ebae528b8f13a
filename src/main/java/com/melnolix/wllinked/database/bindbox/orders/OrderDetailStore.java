/*
 * Static helpers that run OrderDetail reads and writes on the shared session from DatabaseManager,
 * which opens the database on first use. Each call fetches that session afresh.
 */
package com.melnolix.wllinked.database.bindbox.orders;

import android.content.Context;

import com.melnolix.wllinked.model.OrderDetail;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class OrderDetailStore {
    public static void insertOrderDetails(Context context, List<OrderDetail> list) {
        // A null or empty list is skipped; otherwise all rows go in within one transaction.
        if (list != null && list.size() > 0) {
            DatabaseManager.getDaoSession(context).getOrderDetailDao().insertInTx(list);
        }
    }

    public static void saveOrderDetail(Context context, OrderDetail OrderInfo_OffLine) {
        // save inserts an entity that has no key and updates one that has a key.
        DatabaseManager.getDaoSession(context).getOrderDetailDao().save(OrderInfo_OffLine);
    }

    public static void deleteOrderDetail(Context context, OrderDetail OrderInfo_OffLine) {
        DatabaseManager.getDaoSession(context).getOrderDetailDao().delete(OrderInfo_OffLine);
    }

    public static void deleteAllOrderDetails(Context context) {
        DatabaseManager.getDaoSession(context).getOrderDetailDao().deleteAll();
    }

    public static List<OrderDetail> loadOrderDetails(Context context) {
        // No conditions or ordering are set, so every stored row is returned.
        QueryBuilder<OrderDetail> qb = DatabaseManager.getDaoSession(context).getOrderDetailDao().queryBuilder();
        return qb.build().list();
    }
}

package com.melnolix.wllinked.database.bindbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnolix.wllinked.model.OrderList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the offline box orders: key column _id, then one nullable TEXT column per stored field
 * (ORDER_IDS and TIME are the ones queried by the bind-box screens).
 */
public class OrderListDao extends AbstractDao<OrderList, Long> {
    public static final String TABLENAME = "ORDER_LIST";

    /** Every column in order: greenDAO reads these by reflection (ordinals 0..19) to build its statements. */
    public static class Properties {
        public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
        public static final Property orderIds = new Property(1, String.class, "orderIds", false, "ORDER_IDS");
        public static final Property time = new Property(2, String.class, "time", false, "TIME");
        public static final Property code = new Property(3, String.class, "code", false, "CODE");
        public static final Property companyName = new Property(4, String.class, "companyName", false, "COMPANY_NAME");
        public static final Property count = new Property(5, String.class, "count", false, "COUNT");
        public static final Property fromCity = new Property(6, String.class, "fromCity", false, "FROM_CITY");
        public static final Property toCity = new Property(7, String.class, "toCity", false, "TO_CITY");
        public static final Property orderType = new Property(8, String.class, "orderType", false, "ORDER_TYPE");
        public static final Property relatebill1 = new Property(9, String.class, "relatebill1", false, "RELATEBILL1");
        public static final Property rejected = new Property(10, String.class, "rejected", false, "REJECTED");
        public static final Property shipSign = new Property(11, String.class, "shipSign", false, "SHIP_SIGN");
        public static final Property shipmentDepart = new Property(12, String.class, "shipmentDepart", false, "SHIPMENT_DEPART");
        public static final Property shipmentName = new Property(13, String.class, "shipmentName", false, "SHIPMENT_NAME");
        public static final Property toAddress = new Property(14, String.class, "toAddress", false, "TO_ADDRESS");
        public static final Property toByName = new Property(15, String.class, "toByName", false, "TO_BY_NAME");
        public static final Property toLocationName = new Property(16, String.class, "toLocationName", false, "TO_LOCATION_NAME");
        public static final Property p3 = new Property(17, String.class, "p3", false, "P3");
        public static final Property priority = new Property(18, String.class, "priority", false, "PRIORITY");
        public static final Property orderDetailUI = new Property(19, String.class, "orderDetailUI", false, "ORDER_DETAIL_UI");
    }

    public OrderListDao(DaoConfig config, BindboxDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_LIST\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"ORDER_IDS\" TEXT ," + // 1: orderIds
                "\"TIME\" TEXT ," + // 2: time
                "\"CODE\" TEXT ," + // 3: code
                "\"COMPANY_NAME\" TEXT ," + // 4: companyName
                "\"COUNT\" TEXT ," + // 5: count
                "\"FROM_CITY\" TEXT ," + // 6: fromCity
                "\"TO_CITY\" TEXT ," + // 7: toCity
                "\"ORDER_TYPE\" TEXT ," + // 8: orderType
                "\"RELATEBILL1\" TEXT ," + // 9: relatebill1
                "\"REJECTED\" TEXT ," + // 10: rejected
                "\"SHIP_SIGN\" TEXT ," + // 11: shipSign
                "\"SHIPMENT_DEPART\" TEXT ," + // 12: shipmentDepart
                "\"SHIPMENT_NAME\" TEXT ," + // 13: shipmentName
                "\"TO_ADDRESS\" TEXT ," + // 14: toAddress
                "\"TO_BY_NAME\" TEXT ," + // 15: toByName
                "\"TO_LOCATION_NAME\" TEXT ," + // 16: toLocationName
                "\"P3\" TEXT ," + // 17: p3
                "\"PRIORITY\" TEXT ," + // 18: priority
                "\"ORDER_DETAIL_UI\" TEXT);"); // 19: orderDetailUI
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"ORDER_LIST\"").toString());
    }

    /** The entity's text fields in column order (bind positions 2..20). */
    private static String[] values(OrderList e) {
        return new String[]{
                e.getOrderIds(), e.getTime(), e.getCode(), e.getCompanyName(), e.getCount(), e.getFromCity(),
                e.getToCity(), e.getOrderType(), e.getRelatebill1(), e.getRejected(), e.getShipSign(),
                e.getShipmentDepart(), e.getShipmentName(), e.getToAddress(), e.getToByName(),
                e.getToLocationName(), e.getP3(), e.getPriority(), e.getOrderDetailUI()};
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderList entity) {
        stmt.clearBindings();
        Long id = entity.get_id();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OrderList entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public OrderList readEntity(Cursor cursor, int offset) {
        OrderList entity = new OrderList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderList entity, int offset) {
        entity.set_id(readKey(cursor, offset));
        int i = offset + 1;
        entity.setOrderIds(text(cursor, i++));
        entity.setTime(text(cursor, i++));
        entity.setCode(text(cursor, i++));
        entity.setCompanyName(text(cursor, i++));
        entity.setCount(text(cursor, i++));
        entity.setFromCity(text(cursor, i++));
        entity.setToCity(text(cursor, i++));
        entity.setOrderType(text(cursor, i++));
        entity.setRelatebill1(text(cursor, i++));
        entity.setRejected(text(cursor, i++));
        entity.setShipSign(text(cursor, i++));
        entity.setShipmentDepart(text(cursor, i++));
        entity.setShipmentName(text(cursor, i++));
        entity.setToAddress(text(cursor, i++));
        entity.setToByName(text(cursor, i++));
        entity.setToLocationName(text(cursor, i++));
        entity.setP3(text(cursor, i++));
        entity.setPriority(text(cursor, i++));
        entity.setOrderDetailUI(text(cursor, i));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderList entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderList entity) {
        return entity != null ? entity.get_id() : null;
    }

    @Override
    public boolean hasKey(OrderList entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

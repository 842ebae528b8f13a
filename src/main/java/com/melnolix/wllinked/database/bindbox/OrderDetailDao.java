package com.melnolix.wllinked.database.bindbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melnolix.wllinked.model.OrderDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the box-order detail lines: key column _id, then one nullable TEXT column per field, in
 * the order of OrderDetail's full constructor.
 */
public class OrderDetailDao extends AbstractDao<OrderDetail, Long> {
    public static final String TABLENAME = "ORDER_DETAIL";

    /** Every column in order: greenDAO reads these by reflection (ordinals 0..33) to build its statements. */
    public static class Properties {
        public static final Property id = new Property(0, Long.class, "id", true, "_id");
        public static final Property isUpload = new Property(1, String.class, "isUpload", false, "IS_UPLOAD");
        public static final Property orderType = new Property(2, String.class, "orderType", false, "ORDER_TYPE");
        public static final Property orderIds = new Property(3, String.class, "orderIds", false, "ORDERIDS");
        public static final Property scanType = new Property(4, String.class, "scanType", false, "SCAN_TYPE");
        public static final Property umessage = new Property(5, String.class, "umessage", false, "UMESSAGE");
        public static final Property cargoDamageQuantity = new Property(6, String.class, "cargoDamageQuantity", false, "CARGO_DAMAGE_QUANTITY");
        public static final Property cargoPoorQuantity = new Property(7, String.class, "cargoPoorQuantity", false, "CARGO_POOR_QUANTITY");
        public static final Property rejectQuantity = new Property(8, String.class, "rejectQuantity", false, "REJECT_QUANTITY");
        public static final Property p1 = new Property(9, String.class, "p1", false, "P1");
        public static final Property p2 = new Property(10, String.class, "p2", false, "P2");
        public static final Property p3 = new Property(11, String.class, "p3", false, "P3");
        public static final Property boxNo = new Property(12, String.class, "boxNo", false, "BOX_NO");
        public static final Property weight = new Property(13, String.class, "weight", false, "WEIGHT");
        public static final Property signDescription = new Property(14, String.class, "signDescription", false, "SIGN_DESCRIPTION");
        public static final Property status = new Property(15, String.class, "status", false, "STATUS");
        public static final Property productCode = new Property(16, String.class, "productCode", false, "PRODUCT_CODE");
        public static final Property productType = new Property(17, String.class, "productType", false, "PRODUCT_TYPE");
        public static final Property extendField2 = new Property(18, String.class, "extendField2", false, "EXTEND_FIELD2");
        public static final Property orderDetailId = new Property(19, String.class, "orderDetailId", false, "ORDER_DETAIL_ID");
        public static final Property extendField3 = new Property(20, String.class, "extendField3", false, "EXTEND_FIELD3");
        public static final Property unit = new Property(21, String.class, "unit", false, "UNIT");
        public static final Property extendField1 = new Property(22, String.class, "extendField1", false, "EXTEND_FIELD1");
        public static final Property extendField6 = new Property(23, String.class, "extendField6", false, "EXTEND_FIELD6");
        public static final Property extendField7 = new Property(24, String.class, "extendField7", false, "EXTEND_FIELD7");
        public static final Property extendField4 = new Property(25, String.class, "extendField4", false, "EXTEND_FIELD4");
        public static final Property description = new Property(26, String.class, "description", false, "DESCRIPTION");
        public static final Property extendField5 = new Property(27, String.class, "extendField5", false, "EXTEND_FIELD5");
        public static final Property volume = new Property(28, String.class, "volume", false, "VOLUME");
        public static final Property extendField8 = new Property(29, String.class, "extendField8", false, "EXTEND_FIELD8");
        public static final Property quantity = new Property(30, String.class, "quantity", false, "QUANTITY");
        public static final Property carton = new Property(31, String.class, "carton", false, "CARTON");
        public static final Property qwvOrderDetail = new Property(32, String.class, "qwvOrderDetail", false, "QWV_ORDER_DETAIL");
        public static final Property productName = new Property(33, String.class, "productName", false, "PRODUCT_NAME");
    }

    public OrderDetailDao(DaoConfig config, BindboxDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ORDER_DETAIL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_UPLOAD\" TEXT ," + // 1: isUpload
                "\"ORDER_TYPE\" TEXT ," + // 2: orderType
                "\"ORDERIDS\" TEXT ," + // 3: orderIds
                "\"SCAN_TYPE\" TEXT ," + // 4: scanType
                "\"UMESSAGE\" TEXT ," + // 5: umessage
                "\"CARGO_DAMAGE_QUANTITY\" TEXT ," + // 6: cargoDamageQuantity
                "\"CARGO_POOR_QUANTITY\" TEXT ," + // 7: cargoPoorQuantity
                "\"REJECT_QUANTITY\" TEXT ," + // 8: rejectQuantity
                "\"P1\" TEXT ," + // 9: p1
                "\"P2\" TEXT ," + // 10: p2
                "\"P3\" TEXT ," + // 11: p3
                "\"BOX_NO\" TEXT ," + // 12: boxNo
                "\"WEIGHT\" TEXT ," + // 13: weight
                "\"SIGN_DESCRIPTION\" TEXT ," + // 14: signDescription
                "\"STATUS\" TEXT ," + // 15: status
                "\"PRODUCT_CODE\" TEXT ," + // 16: productCode
                "\"PRODUCT_TYPE\" TEXT ," + // 17: productType
                "\"EXTEND_FIELD2\" TEXT ," + // 18: extendField2
                "\"ORDER_DETAIL_ID\" TEXT ," + // 19: orderDetailId
                "\"EXTEND_FIELD3\" TEXT ," + // 20: extendField3
                "\"UNIT\" TEXT ," + // 21: unit
                "\"EXTEND_FIELD1\" TEXT ," + // 22: extendField1
                "\"EXTEND_FIELD6\" TEXT ," + // 23: extendField6
                "\"EXTEND_FIELD7\" TEXT ," + // 24: extendField7
                "\"EXTEND_FIELD4\" TEXT ," + // 25: extendField4
                "\"DESCRIPTION\" TEXT ," + // 26: description
                "\"EXTEND_FIELD5\" TEXT ," + // 27: extendField5
                "\"VOLUME\" TEXT ," + // 28: volume
                "\"EXTEND_FIELD8\" TEXT ," + // 29: extendField8
                "\"QUANTITY\" TEXT ," + // 30: quantity
                "\"CARTON\" TEXT ," + // 31: carton
                "\"QWV_ORDER_DETAIL\" TEXT ," + // 32: qwvOrderDetail
                "\"PRODUCT_NAME\" TEXT);"); // 33: productName
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"ORDER_DETAIL\"").toString());
    }

    /** The entity's text fields in column order (bind positions 2..34). */
    private static String[] values(OrderDetail e) {
        return new String[]{e.getIsUpload(), e.getOrderType(), e.getOrderids(), e.getScan_type(), e.getUmessage(),
                e.getCargoDamageQuantity(), e.getCargoPoorQuantity(), e.getRejectQuantity(), e.getP1(), e.getP2(),
                e.getP3(), e.getBoxNo(), e.getWeight(), e.getSignDescription(), e.getStatus(), e.getProductCode(),
                e.getProductType(), e.getExtendField2(), e.getOrderDetailId(), e.getExtendField3(), e.getUnit(),
                e.getExtendField1(), e.getExtendField6(), e.getExtendField7(), e.getExtendField4(), e.getDescription(),
                e.getExtendField5(), e.getVolume(), e.getExtendField8(), e.getQuantity(), e.getCarton(),
                e.getQwvOrderDetail(), e.getProductName()};
    }

    private static String text(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OrderDetail entity) {
        stmt.clearBindings();
        Long id = entity.getId();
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
    protected final void bindValues(SQLiteStatement stmt, OrderDetail entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public OrderDetail readEntity(Cursor cursor, int offset) {
        OrderDetail entity = new OrderDetail();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrderDetail entity, int offset) {
        entity.setId(readKey(cursor, offset));
        int i = offset + 1;
        entity.setIsUpload(text(cursor, i++));
        entity.setOrderType(text(cursor, i++));
        entity.setOrderids(text(cursor, i++));
        entity.setScan_type(text(cursor, i++));
        entity.setUmessage(text(cursor, i++));
        entity.setCargoDamageQuantity(text(cursor, i++));
        entity.setCargoPoorQuantity(text(cursor, i++));
        entity.setRejectQuantity(text(cursor, i++));
        entity.setP1(text(cursor, i++));
        entity.setP2(text(cursor, i++));
        entity.setP3(text(cursor, i++));
        entity.setBoxNo(text(cursor, i++));
        entity.setWeight(text(cursor, i++));
        entity.setSignDescription(text(cursor, i++));
        entity.setStatus(text(cursor, i++));
        entity.setProductCode(text(cursor, i++));
        entity.setProductType(text(cursor, i++));
        entity.setExtendField2(text(cursor, i++));
        entity.setOrderDetailId(text(cursor, i++));
        entity.setExtendField3(text(cursor, i++));
        entity.setUnit(text(cursor, i++));
        entity.setExtendField1(text(cursor, i++));
        entity.setExtendField6(text(cursor, i++));
        entity.setExtendField7(text(cursor, i++));
        entity.setExtendField4(text(cursor, i++));
        entity.setDescription(text(cursor, i++));
        entity.setExtendField5(text(cursor, i++));
        entity.setVolume(text(cursor, i++));
        entity.setExtendField8(text(cursor, i++));
        entity.setQuantity(text(cursor, i++));
        entity.setCarton(text(cursor, i++));
        entity.setQwvOrderDetail(text(cursor, i++));
        entity.setProductName(text(cursor, i));
    }

    @Override
    protected final Long updateKeyAfterInsert(OrderDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrderDetail entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(OrderDetail entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

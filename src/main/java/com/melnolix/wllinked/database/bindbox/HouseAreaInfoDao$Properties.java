package com.melnolix.wllinked.database.bindbox;

import org.greenrobot.greendao.Property;

public class HouseAreaInfoDao$Properties {
    public static final Property idProperty;
    public static final Property nameProperty;
    
    static {
        final int n = 0;
        // Ordinal 0 maps to the ID column; n is 0, so n != 0 is false and id is not marked as the
        // primary key.
        idProperty = new Property(n, String.class, "id", n != 0, "ID");
        nameProperty = new Property(1, String.class, "name", 0 != 0, "NAME");
    }
}

package com.melnolix.android.common.component.database.mapping;

import android.net.Uri;

/**
 * 本地数据库内容提供者的地址。AUTHORITY 初值与清单中 WLLINKED_DRIVER_AUTHORITY_VALUE 相同，
 * 提供者启动时会按清单重新设置
 */
public class URIField {

    public static String AUTHORITY = "com.melnolix.wllinked.provider";

    /** 执行查询 Sql（selection 为 Sql 语句） */
    public static Uri QUERY_SQL_URI = Uri.parse("content://" + AUTHORITY + "/querySql");

    /** 执行更新 Sql（selection 为 Sql 语句，不返回结果） */
    public static Uri EXECUTE_SQL_URI = Uri.parse("content://" + AUTHORITY + "/executeSql");
}

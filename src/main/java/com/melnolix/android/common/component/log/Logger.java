package com.melnolix.android.common.component.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}

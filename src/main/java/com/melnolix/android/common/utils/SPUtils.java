package com.melnolix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.client.upgrade.util.SharedPrefsUtils;

import java.util.Map;

/**
 * SharedPreferences 读写工具：单个值的读写交给 SharedPrefsUtils，另有批量写入和删除
 */
public class SPUtils {

    /**
     * 读取一个值，类型由默认值决定（String、Integer、Boolean、Float、Long）
     */
    public static Object getValueFromSP(Context context, String fileName, String key, Object defaultObj) {
        return SharedPrefsUtils.getValue(context, fileName, key, defaultObj);
    }

    /**
     * 保存一个值，类型由值决定
     */
    public static void putValueToSP(Context context, String fileName, String key, Object value) {
        SharedPrefsUtils.putValue(context, fileName, key, value);
    }

    /**
     * 一次保存多个字符串值
     */
    public static void batchPutSharedPreferences(Context context, String fileName, Map<String, String> values) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * 一次删除多个值
     */
    public static void batchRemoveSharedPreferencesByKeys(Context context, String fileName, String[] keys) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * 删除一个值
     */
    public static void removeSharedPreferencesByKey(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}

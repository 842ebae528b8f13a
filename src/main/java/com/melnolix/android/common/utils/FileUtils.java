package com.melnolix.android.common.utils;

import android.content.Context;

import app.client.upgrade.util.PathUtils;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 应用文件根目录
     */
    public static String getSysPath(Context context) {
        return PathUtils.getRootPath(context);
    }
}

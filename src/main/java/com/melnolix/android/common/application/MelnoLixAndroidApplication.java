package com.melnolix.android.common.application;

import android.app.Application;

import app.update.AppUpdater;

/**
 * 应用基类：持有版本管理（检查、提示、下载新版本），由子类在启动时设置
 */
public class MelnoLixAndroidApplication extends Application {

    public static AppUpdater appVersionManager;
}

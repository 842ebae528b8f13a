/*
 * String keys for tracked events, grouped by prefix: GPS open, close and error events, location
 * diagnostic outcomes, app lifecycle times, network open and close times per link type, and core
 * service and location events. Each value equals its constant's name except START_TIME.
 */
package com.melnolix.wllinked.applogs;

public interface WLTrackLogConstant {

    String GPS_OPEN_TIME  = "GPS_OPEN_TIME";

    String GPS_CLOSE_TIME  = "GPS_CLOSE_TIME";

    String GPS_CRITERIA_EXCEPTION  = "GPS_CRITERIA_EXCEPTION";

    String GPS_SERVICE_CHECK_KEY_ERROR  = "GPS_SERVICE_CHECK_KEY_ERROR";

    String GPS_NETWORK_ERROR   = "GPS_NETWORK_ERROR";

    String GPS_SERVICE_ERROR  = "GPS_SERVICE_ERROR";

    String GPS_UNKNOW_ERROR  = "GPS_UNKNOW_ERROR";

    String GPS_SAVE_LOCATION_DATA_EXCEPTION  = "GPS_SAVE_LOCATION_DATA_EXCEPTION";

    /**
     * One key per diagnostic outcome, ranging from switch, permission and network checks to server
     * and unknown failures.
     */
    String GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH = "GPS_LOC_DIAGNOSTIC_TYPE_NEED_OPEN_PHONE_LOC_SWITCH";

    String GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION = "GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_LOC_PERMISSION";

    String GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS = "GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_GPS";

    String GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET = "GPS_LOC_DIAGNOSTIC_TYPE_NEED_CHECK_NET";

    String GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI = "GPS_LOC_DIAGNOSTIC_TYPE_BETTER_OPEN_WIFI";

    String GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL = "GPS_LOC_DIAGNOSTIC_TYPE_SERVER_FAIL";

    String GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN = "GPS_LOC_DIAGNOSTIC_TYPE_FAIL_UNKNOWN";

    String GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE = "GPS_LOC_DIAGNOSTIC_TYPE_NEED_CLOSE_FLYMODE";

    String GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI = "GPS_LOC_DIAGNOSTIC_TYPE_NEED_INSERT_SIMCARD_OR_OPEN_WIFI";

    /**
     * The value is LAUNCH_TIME, not START_TIME, so that is the string that appears in the data.
     */
    String START_TIME  = "LAUNCH_TIME";// 程序启动时间 这个字段记录是app第一次唤起的时候出现（即从静默或杀死app那么开始刷新为当前时间）

    String LOGIN_TIME = "LOGIN_TIME"; //登录签到时间（即当前日志的开始时间）

    String APP_RESTART_TIME = "APP_RESTART_TIME";// APP_RESTART_TIME  app重新开始活动的时间（这个跟APP_SLEEP_TIME相互匹配使用）

    String APP_SLEEP_TIME = "APP_SLEEP_TIME";//APP最小化进入后台运行（静默状态）

    String APP_ACTIVATE_TIME = "APP_ACTIVATE_TIME";//app从静默后又回到活动状态的时间点（这个跟APP_RESTART_TIME相互匹配使用）

    String LOGOUT_TIME = "LOGOUT_TIME";//注销登录时间（退后到登录界面）

    String STOP_TIME = "STOP_TIME";// 程序停止时间 这个字段记录是app终止运行的时间点（即从非静默态到app被杀死的时间点）

    String NETWORK_ERROR = "NETWORK_ERROR";// 网络是否可用

    /**
     * Open and close keys come in pairs per link type; NETWORK_OPEN_TIME and NETWORK_CLOSE_TIME
     * carry no link type.
     */
    String NETWORK_LTE_OPEN_TIME = "NETWORK_LTE_OPEN_TIME";

    String NETWORK_GG_OPEN_TIME = "NETWORK_GG_OPEN_TIME";

    String NETWORK_GGG_OPEN_TIME = "NETWORK_GGG_OPEN_TIME";

    String NETWORK_WIFI_OPEN_TIME = "NETWORK_WIFI_OPEN_TIME";

    String NETWORK_LTE_CLOSE_TIME = "NETWORK_LTE_CLOSE_TIME";

    String NETWORK_GG_CLOSE_TIME = "NETWORK_GG_CLOSE_TIME";

    String NETWORK_GGG_CLOSE_TIME = "NETWORK_GGG_CLOSE_TIME";

    String NETWORK_WIFI_CLOSE_TIME = "NETWORK_WIFI_CLOSE_TIME";

    String NETWORK_OPEN_TIME = "NETWORK_OPEN_TIME";

    String NETWORK_CLOSE_TIME = "NETWORK_CLOSE_TIME";

    String OPERATION_EXCEPTION = "OPERATION_EXCEPTION";

    /**
     * Renaming a constant here leaves its value unchanged unless the string is edited too.
     */
    String CORE_SERVICE_LANUCH = "CORE_SERVICE_LANUCH";

    String CORE_SERVICE_DESTORY = "CORE_SERVICE_DESTORY";

    String LOCATION_STRAT = "LOCATION_STRAT";

    String LOCATION_LANUCH = "LOCATION_LANUCH";

    String LOCATION_DESTORY = "LOCATION_DESTORY";

    /**
     * Location failure keys, kept separate from the GPS_ error keys above.
     */
    String LOCATION_NETWORK_ERROR = "LOCATION_NETWORK_ERROR";

    String LOCATION_INVAILD = "LOCATION_INVAILD";

    String LOCATION_REQUEST_ERROR = "LOCATION_REQUEST_ERROR";

    String LOCATION_REQUEST_FAIL = "LOCATION_REQUEST_FAIL";

}

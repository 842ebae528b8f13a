/*
 * App-wide constants: the preference file name and its keys for login state, user profile, server
 * addresses and first-use flags; timing values kept as strings; order list and query type codes;
 * push message action names; and sign, receipt and binding markers. AppTrackLogUploader reads
 * WEB_URL from the SHARED_PREFERENCE_NAME file to get its server address.
 */
package com.melnolix.wllinked.constant;

public interface MelnolixWLlinkedConstant {

	/**
	 * Changing this file name leaves values saved under the old name unread.
	 */
	String SHARED_PREFERENCE_NAME = "melnoLix_Driver_Client_SP";
	
	String IS_LOGIGN = "isLogin";

	String USER_LOGINNAME = "USER_LOGINNAME";

	String USER_PASSWORD = "USER_PASSWORD";
	
	// 系统消息切换账号
	String CURRENT_PASSWORD = "currentPassword";

	String USER_LOGIN_ID = "USER_LOGIN_ID";

	String USER_NAME = "USER_NAME";

	String USER_CAR_NUMBER = "USER_CAR_NUMBER";

	String USER_MOBILE = "USER_MOBILE";

	String USER_EMAIL = "USER_EMAIL";

	String USER_TYPE = "USER_TYPE";

	String USER_ADDRESS = "USER_ADDRESS";
	
	String EHUB_LBS_URL = "ehubURL";

	String LBS_URL = "lbsUrl";

	String WEB_DNA = "webDna";

	String LBS_DNA = "lbsDna";

	String USER_LBS_LOCATION_TIME = "USER_LBS_LOCATION_TIME";

	String UP_MSG = "UP";

	String DOWN_MSG = "DOWN";

	String USER_LOCATION_DATA = "USER_LOCATION_DATA";

	/**
	 * Held as strings, so readers must parse them before use.
	 */
	String LBS_LOCATION_TIME = "120";

	String LBS_UPLOAD_TIME = "60";

	String GPS_STATUS_KEY = "GPS_STATUS_KEY";

	String CLICK_MESSAGE_KEY = "CLICK_MESSAGE_KEY";

	String DELETE_MESSAGE_KEY = "DELETE_MESSAGE_KEY";

	String WLLINKED_DRIVER_APPID_VALUE = "WLLINKED_DRIVER_APPID_VALUE";

	String IS_LOGIN_TXT = "IS_LOGIN_TXT";
	
	String IS_NEW_MESSAGE = "IS_NEW_MESSAGE";

	String SIGN = "SIGN";
	
	String TAKEORDER = "TAKEORDER";
	
	String SIGNORDER = "SIGNORDER";

	String IS_ALLOW_FORGEGROUND = "IS_ALLOW_FORGEGROUND";

	/**
	 * Consecutive tab indexes starting at 0.
	 */
	int MAIN_BOTTOM_BAR_ALL = 0;// 全部任务选择

	int MAIN_BOTTOM_BAR_CURRENT = 1;// 今日任务选择

	int MAIN_BOTTOM_BAR_FOLLOW = 2;// 次日任务选择

	/**
	 * These three line up with the tabs above: toDay with CURRENT, allDay with ALL, nextDay with
	 * FOLLOW.
	 */
	String ORDER_CURRENT_TASK = "toDay";

	String ORDER_ALL_TASK = "allDay";

	String ORDER_FOLLOW_TASK = "nextDay";

	String PROVINCE_CITY_LIST_KEY = "PROVINCE_CITY_LIST_KEY";

	String PUSH_DEVICE_ID = "pushDeviceId";

	String IS_LOGIN_SUCCESS = "IS_LOGIN_SUCCESS";

	String NOT_RECOGNIZED = "NOT_RECOGNIZED";

	String IS_NODE = "IS_NODE";

	/**
	 * A full class name held as a string rather than a Class reference, so renaming the class does
	 * not update it.
	 */
	String CORE_SERVICE_NAME = "com.melnolix.locationlib.sevice.MelnolixCoreService";

	String OFF_PRIORITS = "OFF_PRIORITS";//关闭优先级

	String UPGRADE_KEY = "upgradeKey";//自动更新地址

	String WEB_URL = "webUrl";//Web服务器

	String DEFAULT_WEB_URL = "defaultwebUrl";//默认web

	String UPGRADE_ORGID = "upgradeOrgid";

	String USER_AUTOLOGIN_APP_TIME = "USER_AUTOLOGIN_APP_TIME";

	String ORDER_DETAIL_URL = "pages/WlOrder/detailMainByIdApp.56linked";//订单详情地址，需自行补全

	String SCAN_SERVICE_URL = "scanServiceUrl";//扫描服务，需自行补全

	String AUTO_LOGIN_FLAG = "AUTO_LOGIN_FLAG";//自动登录标志

	String IS_FIRST_ORDER_DETAIL_GUIDE = "initOrderDetailGuide";//是否第一次进入订单详情

	String INIT_WELCOME = "initWeblcome";	//是否为一次使用APP

	String IS_FIRST_USE_SETTING = "firstUseSetting";	//是否第一次进入设置

	String IS_FIRST_LOGIN = "1";

	/**
	 * Hex literals for 0, 1 and 2.
	 */
	int ORDER_LIST_TYPE_WATCH = 0x0000;

	int ORDER_LIST_TYPE_SCAN = 0x0001;

	int ORDER_LIST_TYPE_ALL = 0x0002;

	//APPID 上传标识
	String UPGRADE_APP_TYPE = "appType";

	// 是否单个收货、全部收货或者拒收 0：全部收货、1：全部拒收、2：单个收货/拒收
	String QUERY_RECEIPT_ORDER_LIST_TYPE_ALL = "0";

	String QUERY_RECEIPT_ORDER_LIST_TYPE_BATCH = "1";

	/**
	 * Values 0 to 4. QUERY_ORDER_LIST_TYPE_ALL equals ORDER_LIST_TYPE_WATCH (0), and
	 * QUERY_ORDER_LIST_TYPE_DELIVERY equals ORDER_LIST_TYPE_ALL (2), so the two sets must not
	 * share one switch.
	 */
	int QUERY_ORDER_LIST_TYPE_ALL = 0X0000;

	int QUERY_ORDER_LIST_TYPE_RECEIVER = 0X0001;

	int QUERY_ORDER_LIST_TYPE_DELIVERY = 0X0002;

	int QUERY_ORDER_LIST_TYPE_TAKE = 0X0003;

	int QUERY_ORDER_LIST_TYPE_HISTORY = 0X0004;

	String PUSH_MESSAGE_CANELSHEDUORDER = "canelSheduOrder";//取消排单

	String PUSH_MESSAGE_DELETE = "delete";//删除

	String PUSH_MESSAGE_DRIVERTENDER = "driverTender";//驾驶

	String PUSH_MESSAGE_LOGINOUT = "loginOut";//注销

	String PUSH_MESSAGE_ADDUPDATEORDER = "addUpdateOrder";//更新订单

	String PUSH_MESSAGE_NOTICE = "notice";

	String PUSH_MESSAGE_BATCHSIGNSUC = "batchSignSuc";// 批量标识

	String INVITE_DRIVER_IMG_URL = "InviteDriverIMGUrl";//邀请司机二维码地址


	String BOX_BIND_RULE = "BOX_BIND_RULE";

	/**
	 * Binding type codes are strings: "2" marks delivery and "1" marks sign.
	 */
	String BINDING_BOXCODE_DELIVERY_TYPE = "2";

	String BINDING_BOXCODE_SIGN_TYPE = "1";

	String BINDING_BOXCODE_MARK = "smbd";

	/**
	 * 单货号-调度签收-正常标记
	 **/
	String RF_NORMAL_SINGLE_MARK = "normal";

	/**
	 * 单货号-调度签收-异常标记
	 **/
	String RF_EXCEPTION_SINGLE_MARK = "exception";

	/**
	 * 单货号-调度签收-ms签收-
	 **/
	String RF_MS_SINGLE_MARK = "msSign";

	/**
	 * Values 1 and 2.
	 */
	int RF_SINGLE_TYPE_NORMAL = 0X0001;

	int RF_SINGLE_TYPE_EXCEPTION = 0X0002;

	String ARRIVED = "ARRIVED";
	String BEFORE_ACTIVITY = "beforeActivity";

	String OFFLINE_ARRIVED = "OFFLINE_ARRIVED";

	String DELIVERY = "DELIVERY";

	String RECEIPT = "RECEIPT";

	String HTML_URL = "khstestUrl";

	String ARRIVER_CONFIRM_SEND = "ARRIVER_CONFIRM_SEND";

	String ARRIVER_CONFIRM_RECEIVER = "ARRIVER_CONFIRM_RECEIVER";

	String USER_NODE_ORDER = "NODE_ORDER";

	String UNM = "UNM";

	String FILEPROVIDER_AUTHORITY = "FileProviderAuthority";


	String CHECK_SERVICE_TASK_TIME = "CheckServiceTaskTime";

	String BATCHSETTING = "BATCH_SETTING";

	/**
	 * Same string as LBS_LOCATION_TIME but a separate constant, so either can change alone.
	 */
	String WL_HEART_BEAT_TIME = "120";

	String USER_SEARCH_HISTORY = "USER_SEARCH_HISTORY";

	String USER_NODE_ARRIVER_CONFIRM = "USER_NODE_ARRIVER_CONFIRM";

	String USER_NODE_DEPARTED = "USER_NODE_DEPARTED";



}

/*
 * Home screen of the driver app. On creation it reads saved settings, starts the location core
 * service with those settings as extras, and sets a repeating alarm that checks on that service.
 * It also starts the keep-alive services and registers local and system broadcast receivers. It
 * then sends HTTP requests for the province/city list, the agreement version, and order and node
 * data. Each request carries one of the TAG_ constants, and onSuccessResponse and onErrorResponse
 * branch on that tag. The node menu is rebuilt from a JSON list saved in preferences, filtered by
 * the departed and confirmation flags from the server. Receivers registered in initViews and
 * onCreate are unregistered in onDestroy, so the two lists must stay in step.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.locationlib.sevice.MelnolixCoreService;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.keeplive.alive.KeepAliveJobScheduler;
import com.melnolix.wllinked.keeplive.alive.KeepLiveManager;
import com.melnolix.wllinked.keeplive.receiver.ScreenStateMonitor;
import com.melnolix.wllinked.keeplive.service.DaemonService;
import com.melnolix.wllinked.keeplive.service.PlayerMusicService;
import com.melnolix.wllinked.model.User;
import com.melnolix.wllinked.receiver.NetWorkChangeReceiver;
import com.melnolix.wllinked.util.AppBackgroundGuide;
import com.melnolix.wllinked.widget.listview.MyListView;
import com.melnolix.wllinked.activity.callback.AgreementCallback;
import com.melnolix.android.common.ui.adapter.OrderListAdapter;
import app.update.UpdateListener;
import app.driver.AgreementRequest;
import app.driver.CompanyRequest;
import app.driver.LoginBusiness;
import app.driver.TenderRequest;
import app.session.MessageSessionManager;
import app.push.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MainLinkedActivity extends BasicActivity implements UpdateListener, AgreementCallback {
    /**
     * Request tags. Each request built with one of these hands it back to onSuccessResponse or
     * onErrorResponse to choose a branch, so the five values must stay distinct.
     */
    private static int TAG_ORDER_STATS = 993;
    private static int TAG_PROVINCE_CITY = 773;
    private static int TAG_LOGIN = 914;
    private static int TAG_NODE_LIST = 994;
    private static int TAG_PROTOCOL = 783;

    private RelativeLayout titleTipsLayout;
    private ImageView messageIcon;

    /**
     * Shows the order list below headView. onOrderSigned reloads it.
     */
    private OrderListFragment orderListFragment;

    /**
     * Header inflated in initViews that holds the menu list. It is passed to the fragment rather
     * than added to this activity's layout directly.
     */
    private View headView;

    private MyListView listView;

    /**
     * Starts as the fixed list from createMenuItems(0). refreshNodeMenu later replaces the
     * adapter's data with the server-driven list.
     */
    private List<Map> menuItems;

    private OrderListAdapter<Map> menuAdapter;

    /**
     * Wall-clock time in ms of the last back press that showed the hint. Zero means none yet, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Created and started in onCreate, stopped in onDestroy.
     */
    private ScreenStateMonitor screenStateReceiver;

    /**
     * Created only if still null, registered in onCreate for connectivity changes, and
     * unregistered in onDestroy.
     */
    protected NetWorkChangeReceiver networkChangeReceiver;

    /**
     * Set to true by onPullMessage and passed to the message center as IS_NEW_MESSAGE.
     */
    public boolean hasNewMessage = false;

    private TextView titleTipsText;
    /**
     * Departed value last applied to the menu. Its empty start differs from any real "true" or
     * "false", so the first node response always rebuilds the menu.
     */
    private String lastDepartedState = "";

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs on every return to the screen. It updates the login warning banner and requests fresh
     * order counts and node data through refreshOrderCount.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The login flags are stored as the strings "true" and "false", not as booleans. A missing
        // key defaults to "false", so the banner shows until a login stores another value.
        String isLoginSuccess=(String) SPUtils.getValueFromSP(this,"melnoLix_Driver_Client_SP","IS_LOGIN_SUCCESS","false");
        String isLoginTxt=(String) SPUtils.getValueFromSP(this,"melnoLix_Driver_Client_SP","IS_LOGIN_TXT","");
        if("false".equals(isLoginSuccess)){
            titleTipsLayout.setVisibility(View.VISIBLE);
            // IS_LOGIN_TXT fills the placeholder in the tips text, so the banner shows the last
            // stored reason.
            titleTipsText.setText(context.getString(R.string.mainlinked_title_tips, isLoginTxt));
        }else{
            titleTipsLayout.setVisibility(View.GONE);
        }
        refreshOrderCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mainlinked_activity);
        // Must be assigned before initViews, because initViews registers its local receivers
        // through this manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        this.initViews();

        // Forces the first refreshNodeMenu call to rebuild the menu even if the departed value has
        // not changed. refreshNodeMenu clears this flag again.
        SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "IS_NODE", true);
        Intent intentCore = new Intent(this, MelnolixCoreService.class);
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID","");
        // The location interval is kept as a string with default "120" and passed on unchanged as
        // lbs_loction_time.
        String locationTime = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LBS_LOCATION_TIME","120");
        String ehubLbsUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "ehubURL","");
        String lbsDna = (String) SPUtils.getValueFromSP(this,"melnoLix_Driver_Client_SP", "lbsDna","");
        Log.e("url=>", "lbsDna==:"+lbsDna);
        String webUrl = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "webUrl", "");
        String webDna = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "webDna","");
        String bizType = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "bizType", "");
        String orgId=(String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "lbs_org_id", "");
        String authKey=(String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "lbs_auth_key","");
        // Stays empty if the package lookup throws, and the service then receives an empty version
        // name.
        String versionName = "";
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getApplicationContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
        }
        intentCore.putExtra("lbsType", "WL_LBS");
        intentCore.putExtra("USER_ID_KEY", userId);
        // Service endpoints are built by appending fixed paths to saved base URLs. With no saved
        // base, only the path is sent.
        intentCore.putExtra("USER_LBS_ADDRESSS_URL", ehubLbsUrl + "ss/server");
        intentCore.putExtra("USER_LBS_ADDRESSS_DNA", lbsDna);
        intentCore.putExtra("USER_WEB_ADDRESSS_URL", webUrl + "pages/WlRemoteV2/remote.linkhub");
        intentCore.putExtra("USER_WEB_ADDRESSS_DNA",webDna);
        intentCore.putExtra("USER_APP_VERSION_NAME", versionName);
        intentCore.putExtra("lbs_loction_time", locationTime);
        intentCore.putExtra("lbs_upload_time", "60");
        // Gives the service the main screen's class name, the logout broadcast action and the
        // notification texts it needs.
        intentCore.putExtra("MAIN_ACTIVITY_NAME", "com.melnolix.wllinked.activity.MainLinkedActivity"); // 主界面路径
        intentCore.putExtra("APP_LOGOUT_BROADCAST_KEY", appLogoutAction); // 退出广播
        intentCore.putExtra("NOTIFY_BACKRUN_KEY",getResources().getString(R.string.notify_name_backrun)); // 后台运行
        intentCore.putExtra("NOTIFY_TIPS_KEY",getResources().getString(R.string.notify_name_tips));
        intentCore.putExtra("bizType", bizType);

        intentCore.putExtra("lbs_org_id", orgId);
        intentCore.putExtra("lbs_auth_key", authKey);
        intentCore.putExtra("USER_WEB_STATUE_URL", webUrl + "pages/WlRemote/remote.linkhub");
        intentCore.putExtra("USER_WEB_STATUE_DNA", webDna);
        intentCore.putExtra("wl_heart_beat_time", "120");

        // After this start, the alarm first fires 60000 ms later and then every 60000 ms. Because
        // the PendingIntent uses request code 0 and the same intent each time, a new onCreate
        // replaces the earlier alarm rather than adding a second one.
        this.startService(intentCore);
        // 每分钟检查核心服务是否在运行（TimeTaskCheckCoreServiceReceiver）
        Intent checkCoreIntent = new Intent("com.melnolix.wllinked.broadcast.TimeTaskCheckCoreServiceReceiver").setClass(this, com.melnolix.wllinked.receiver.TimeTaskCheckCoreServiceReceiver.class);
        ((android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP, android.os.SystemClock.elapsedRealtime() + 60000, 60000, android.app.PendingIntent.getBroadcast(this, 0, checkCoreIntent, android.app.PendingIntent.FLAG_IMMUTABLE));
        // Registers this device for push messages.
        PushManager.getInstance(this).register();

        // Both receiver sets are unregistered in onDestroy.
        this.registerSystemReceiver();
        this.registerLocationReceivers();

        // 更新消息提示图标
        int count = MessageSessionManager.getInstance().countUnfinished();
        // The icon reflects unfinished sessions: any count above 0 shows the new-message icon.
        // hasNewMessage is left untouched here.
        if (count > 0)
            this.updateMessageIcon(true);
        else
            this.updateMessageIcon(false);

        // 注册网络状态变换监听
        if (networkChangeReceiver == null)
            networkChangeReceiver = new NetWorkChangeReceiver();

        // Connectivity changes are system broadcasts, so this receiver is registered on the
        // context and not through the local manager.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeReceiver, filter);

        // 检测新版本
        MelnolixWLDriverApplication.getInstance().appVersionManager
                .checkNewVersion(this, this);

        // A successful response caches the list and starts SessionListThread. A failure starts
        // ProvinceCityLoadThread instead.
        TenderRequest tenderRequest = new TenderRequest(context, TAG_PROVINCE_CITY,
                httpLoadListener);
        tenderRequest.queryProvinceCityList(userId, "");

        // 验证用户协议
        AgreementRequest agreementRequest = new AgreementRequest(context, TAG_PROTOCOL, httpLoadListener);
        // If the response content is "fail", onSuccessResponse opens the agreement page.
        agreementRequest.checkAgreementVersion(userId, "");

        // 保活
        KeepLiveManager keepLiveManager = KeepLiveManager.getInstance((Context) this);
        // The monitor reports screen changes to a callback adapter that wraps the keep-live
        // manager.
        screenStateReceiver = new ScreenStateMonitor(this);
        screenStateReceiver.startMonitoring(new KeepAliveCallbackAdapter(this, keepLiveManager));
        // JobScheduler exists only from API 21, so the job is scheduled only there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            KeepAliveJobScheduler jobScheduler = KeepAliveJobScheduler.getInstance(this);
            jobScheduler.scheduleJob();
        }
        // Both services are started again on every onCreate.
        Intent deamonIntent = new Intent(this, DaemonService.class);
        this.startService(deamonIntent);

        Intent musicIntent = new Intent(this, PlayerMusicService.class);
        this.startService(musicIntent);
        // The first-use flag is stored as a string. It is flipped to "false" before the whitelist
        // guide is shown, so the guide appears at most once.
        String isFristSetting=(String) SPUtils.getValueFromSP(this,"melnoLix_Driver_Client_SP","firstUseSetting","true");
        if(Boolean.valueOf(isFristSetting)) {
            SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "firstUseSetting", "false");
            AppBackgroundGuide.whiteListMatters(this,"定位服务");
        }
        // android6.0权限问题改善方案
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        }
    }

    /**
     * 更新消息提示图标
     *
     * @param flag 是否显示新消息提示
     */
    public void updateMessageIcon(boolean flag) {
        // true shows message_icon and false shows message_normal_icon. The background is first
        // cleared with 0, then set.
        if (flag) {
            messageIcon.setBackgroundResource(0);
            messageIcon.setBackgroundResource(R.mipmap.message_icon);
        } else {
            messageIcon.setBackgroundResource(0);
            messageIcon.setBackgroundResource(R.mipmap.message_normal_icon);
        }
    }

    // 更新各种类型的订单数目
    @Override
    public void refreshOrderCount() {
        // Sends two requests. The first gets order counts under TAG_ORDER_STATS. The second gets
        // the driver's company components under TAG_NODE_LIST, and that response drives the menu
        // rebuild.
        String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        TenderRequest tenderRequest = new TenderRequest(context, TAG_ORDER_STATS,
                httpLoadListener);
        tenderRequest.driverCountInfo(userId, "");
        CompanyRequest companyRequest = new CompanyRequest(context, TAG_NODE_LIST,
                httpLoadListener);
        companyRequest.getCompanyComponent(userId, "", "DRIVER", "");
    }

    @Override
    public void onPullMessage() {
        // Marks that a message has arrived, so opening the message center later flags it as new.
        hasNewMessage = true;
        this.updateMessageIcon(true);
    }

    @Override
    public void onDeleteMessage(String sessionId) {
        // A non-empty id must be numeric, because Long.parseLong throws otherwise. That one
        // session is deleted. An empty or null id clears all sessions.
        if (!TextUtils.isEmpty(sessionId))
            MessageSessionManager.getInstance().deleteSession(Long.parseLong(sessionId), context);
        else
            MessageSessionManager.getInstance().clear();
    }

    @Override
    public void onPushMessageClick(String type) {
        // Other activities are closed first. "notice" opens the message center marked as new, and
        // "driverTender" opens the tender list. Any other type only closes the activities. type
        // must not be null, since equals is called on it.
        this.finishAllExceptMain();
        if (type.equals("notice")) {
            Intent intent = new Intent(this, MessageCenterListActivity.class);
            intent.putExtra("IS_NEW_MESSAGE", true);
            this.startActivity(intent);
        } else if (type.equals("driverTender")) {
            Intent intent = new Intent(context, TenderTaskListActivity.class);
            this.startActivity(intent);
        }
    }

    /*
     * 收到重新登录广播
     */
    @Override
    public void onReloginBroadcast() {
        // Logs in again with the saved credentials. It does nothing unless both the name and the
        // password are non-empty.
        String loginName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGINNAME",
                "");
        String password = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_PASSWORD",
                "");
        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            // The device string joins model, SDK level and release with commas, for example
            // "MODEL,28,9".
            String osver = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
            String pushDeviceId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                    "pushDeviceId", "");
            LoginBusiness loginBusiness = new LoginBusiness(context, TAG_LOGIN,
                    httpLoadListener);
            // The result comes back under TAG_LOGIN and is handled in onSuccessResponse or
            // onErrorResponse.
            loginBusiness.login(loginName, password, "", Boolean.TRUE, getVersionCode(),
                    getVersionName(), pushDeviceId, getAndroidId(), osver, "2", "");
        }
    }

    /**
     * 收到离线广播
     */
    @Override
    public void onOfflineBroadcast() {
        // Stores the failed state so the next onResume keeps the banner visible. The banner reason
        // here is a fixed text, not IS_LOGIN_TXT.
        SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false");
        titleTipsLayout.setVisibility(View.VISIBLE);
        titleTipsText.setText(context.getString(R.string.mainlinked_title_tips,"服务器或网络异常！"));
    }

    /**
     * Rebuilds the menu only when IS_NODE is set or departed differs from lastDepartedState. A
     * change in confirmation alone does not trigger a rebuild. departed and confirmation are
     * compared with equals, so they must not be null.
     */
    public void refreshNodeMenu(String departed, String confirmation) {
        Boolean isnode=false;
        isnode= (Boolean) SPUtils.getValueFromSP(this,"melnoLix_Driver_Client_SP","IS_NODE",isnode);
        if (isnode || !lastDepartedState.equals(departed)) {
            String nodeOrder = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                    "NODE_ORDER", "");
            lastDepartedState = departed;
            List<Map> menus = null;
            try {
                // The saved NODE_ORDER JSON is parsed into maps. A parse error lands in the catch,
                // and the menu keeps its current data.
                menus = GsonUtils.createListByJsonStr(nodeOrder, Map.class);
                if (menus != null) {
                    for (int i = 0; i < menus.size(); i++) {
                        // Two server names are swapped for localized strings before filtering. The
                        // removal checks that follow compare other names, so the swap does not
                        // affect them.
                        if (menus.get(i).get("name").equals("回单上传"))
                            menus.get(i).put("name",getString(R.string.mainlinked_receipt));
                        else if (menus.get(i).get("name").equals("箱号绑定"))
                            menus.get(i).put("name",getString(R.string.mainlinked_offline));

                        // When departed is "false", the departure-management entry is dropped.
                        // Decrementing i keeps the next element from being skipped. For example,
                        // with [A, X, B] and X removed at i=1, i becomes 0, then 1, which is B.
                        if (departed.equals("false")
                                && menus.get(i).get("name").equals("发车管理")) {
                            menus.remove(i);
                            i--;
                            continue;
                        }
                        // When confirmation is "false", the arrival-confirmation entry is dropped
                        // the same way.
                        if (confirmation.equals("false")
                                && menus.get(i).get("name").equals("到场确认")) {
                            menus.remove(i);
                            i--;
                        }
                    }
                    // The "more" entry is appended and the adapter is updated only when entries
                    // remain. An empty list leaves the previous menu showing.
                    if (menus != null && menus.size() > 0) {
                        Map map = new HashMap();
                        map.put("name", "更多");
                        map.put("icon", "more_icon");
                        map.put("status", "0");
                        menus.add(map);
                        menuAdapter.setData(menus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Cleared after every rebuild attempt, even a failed one, so later calls rebuild only
            // when departed changes.
            SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "IS_NODE", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The screen monitor started in onCreate is stopped here.
        screenStateReceiver.stopMonitoring();
        this.unregisterSystemReceiver();
        this.unregisterLocationReceivers();

        // Unregisters the eight local receivers registered in initViews.
        localBroadcastManager.unregisterReceiver(orderSignReceiver); // 注销接单广播
        localBroadcastManager.unregisterReceiver(tenderSendReceiver);
        localBroadcastManager.unregisterReceiver(pullMessageReceiver);
        localBroadcastManager.unregisterReceiver(deleteMessageReceiver);
        localBroadcastManager.unregisterReceiver(pushMessageClickReceiver);
        localBroadcastManager.unregisterReceiver(pushMessageLogoutReceiver);
        localBroadcastManager.unregisterReceiver(reloginReceiver);
        localBroadcastManager.unregisterReceiver(offLineReceiver);
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(networkChangeReceiver);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        titleTipsLayout = (RelativeLayout) findViewById(R.id.title_tips_layout);
        titleTipsText=(TextView) findViewById(R.id.mainlinked_title_tips_txt);
        messageIcon = (ImageView) findViewById(R.id.mainlinked_message_img);

        // Inflated with no parent because the fragment attaches it as its header. The lint warning
        // is suppressed for this reason.
        headView = getLayoutInflater().inflate(
                R.layout.layout_mainlinked_head_sub, null);
        listView = (MyListView) headView.findViewById(R.id.listView);
        menuItems = createMenuItems(0);
        menuAdapter = new MainMenuAdapter(this, this, menuItems, R.layout.home_head_item, 4);
        listView.setAdapter(menuAdapter);

        FragmentTransaction fragmentTransaction = this.getFragmentManager().beginTransaction();
        // Replaces whatever is in content_layout. The commit is applied by the fragment manager
        // afterwards, not immediately.
        orderListFragment = new OrderListFragment(this, headView, true, 0, "", 0, this);
        fragmentTransaction.replace(R.id.content_layout, orderListFragment);
        fragmentTransaction.commit();

        // Each receiver is paired with a filter for its own action. Filter numbering does not
        // follow registration order: the eighth filter is registered before the sixth and seventh.
        orderSignReceiver = new OrderSignReceiver();
        IntentFilter intentFilter = new IntentFilter(signOrderInfoCompleteAction);
        tenderSendReceiver = new TenderSendReceiver();
        IntentFilter intentFilter2 = new IntentFilter(tenderSendAction);
        pullMessageReceiver = new PullMessageReceiver();
        IntentFilter intentFilter3 = new IntentFilter(pullMessageAction);
        deleteMessageReceiver = new DeleteMessageReceiver();
        IntentFilter intentFilter4 = new IntentFilter(deleteMessageAction);
        pushMessageClickReceiver = new PushMessageClickReceiver();
        IntentFilter intentFilter5 = new IntentFilter(pushMessageClickAction);
        reloginReceiver = new AppReLoginReceiver();
        IntentFilter intentFilter6 = new IntentFilter(reloginAction);
        offLineReceiver = new AppOffLineReceiver();
        IntentFilter intentFilter7 = new IntentFilter(offlineAction);
        pushMessageLogoutReceiver = new PushMessageLogoutReceiver();
        IntentFilter intentFilter8 = new IntentFilter(pushMessageLogoutAction);
        localBroadcastManager.registerReceiver(orderSignReceiver, intentFilter);
        localBroadcastManager.registerReceiver(tenderSendReceiver, intentFilter2);
        localBroadcastManager.registerReceiver(pullMessageReceiver, intentFilter3);
        localBroadcastManager.registerReceiver(deleteMessageReceiver, intentFilter4);
        localBroadcastManager.registerReceiver(pushMessageClickReceiver, intentFilter5);
        localBroadcastManager.registerReceiver(pushMessageLogoutReceiver, intentFilter8);
        localBroadcastManager.registerReceiver(reloginReceiver, intentFilter6);
        localBroadcastManager.registerReceiver(offLineReceiver, intentFilter7);
    }

    /**
     * 搜索点击事件
     */
    public void searchEditOnclick(View v) {
        // List type 0 selects the search list variant opened from the home screen.
        Intent intent = new Intent(context, SearchListActivity.class);
        intent.putExtra("SEARCH_LIST_TYPE_KEY", 0);
        this.startActivity(intent);
    }

    /**
     * 信息中心点击事件
     */
    public void actionMessage(View v) {
        Intent intent = new Intent(this, MessageCenterListActivity.class);
        // Passes whether a pushed message arrived since creation.
        intent.putExtra("IS_NEW_MESSAGE", hasNewMessage);
        this.startActivity(intent);
    }

    /**
     * 设置点击事件
     * */
    public void actionSetting(View v){
        Intent intent = new Intent(this, SettingActivity.class);
        this.startActivity(intent);
    }
    /**
     * 物流中心节点列表点击事件
     */
    public void mainLinkedNodeClick(View v) {
        // Layout ids pick the order query type: delivery uses 2 and in-transit uses 1. Any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.mainlink_grid_delivery_layout:// 物流任务->外发任务
                Intent intent = new Intent(this, GroupOrderListActivity.class);
                intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 2);
                this.startActivity(intent);
                break;
            case R.id.mainlink_grid_way_layout:// 物流任务->在途任务
                intent = new Intent(this, GroupOrderListActivity.class);
                intent.putExtra(AllOrderListActivity.QUERY_ORDER_TYPE_KEY, 1);
                this.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 双击返回键隐藏应用
     */
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last hint shows the hint again. A second press
        // within 2000 ms sends the user to the home screen instead of finishing this activity. For
        // example, presses at 10000 and 11500 go home (gap 1500), while presses at 10000 and 12500
        // show the hint twice (gap 2500).
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            this.showMessage(R.string.dialog_again_hide);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    @SuppressWarnings({"unchecked"})
    @Override
    protected void onSuccessResponse(int tag, String content) {
        // The raw province/city JSON is handed to a thread and also cached in preferences.
        if (tag == TAG_PROVINCE_CITY) {
            SessionListThread thread = new SessionListThread(this, content);
            thread.start();
            SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "PROVINCE_CITY_LIST_KEY", content);
        } else if (tag == TAG_ORDER_STATS) {
        } else if (tag == TAG_LOGIN) {
            // Builds a User from the login response. The password comes from preferences, not from
            // the response.
            String loginName = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_LOGINNAME",
                    "");
            String password = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_PASSWORD",
                    "");
            Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(content, Map.class);
            if (dataMap != null && !dataMap.isEmpty()) {
                User user = new User();
                user.setUserId(dataMap.get("userId"));
                user.setPassword(password);
                user.setName(dataMap.get("name"));
                user.setType(dataMap.get("type"));
                user.setMobile(dataMap.get("mobile"));
                user.setAddress(dataMap.get("address"));
                user.setEmail(dataMap.get("email"));
                user.setBeOnline(1);
                user.setTicket(dataMap.get("ticket"));
                // String.valueOf turns a missing validTime into the text "null".
                user.setValidTime(String.valueOf(dataMap.get("validTime")));
                // Boolean.valueOf gives true only for "true" in any letter case. A missing or
                // other value gives false.
                Boolean flag = Boolean.valueOf(dataMap.get("departed"));
                Boolean confirmationFlag = Boolean.valueOf(dataMap
                        .get("confirmation"));
                saveLoginInfo(loginName, user, flag, confirmationFlag);
            }
            // Runs even when the response map is empty. The signing screen is then told to
            // refresh, and the banner is hidden.
            postDelayedInit();

            // 通知接单界面刷新
            Intent intent = new Intent(signOrderInfoCompleteAction);
            localBroadcastManager.sendBroadcast(intent);
            titleTipsLayout.setVisibility(View.GONE);
        } else if (tag == TAG_NODE_LIST) {
            // When the response carries departed, both flags are saved and applied. Otherwise the
            // saved values are used.
            Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(content, Map.class);
            if (dataMap != null && !TextUtils.isEmpty(dataMap.get("departed"))) {
                String departedNew = dataMap.get("departed");
                SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "USER_NODE_DEPARTED", departedNew);
                String arriverConfirmNew = dataMap.get("confirmation");
                SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "USER_NODE_ARRIVER_CONFIRM",
                        arriverConfirmNew);
                // 刷新menu
                refreshNodeMenu(departedNew, arriverConfirmNew);
            } else {
                refreshNodeMenuFromPrefs();
            }
        } else if (tag == TAG_PROTOCOL) {
            // Only the content "fail" opens the agreement page. Any other reply is ignored.
            if(content.equals("fail")) {
                Intent intent = new Intent(context, ProtocolActivity.class);
                intent.putExtra("title", getResources().getString(R.string.mainlinked_protocol));
                intent.putExtra("type", "0");
                intent.putExtra("url","https://khs.linkhub.example/fb/fbb/seragr.App.html");
                this.startActivity(intent);
            }
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponseBean) {
        // On a failed list request, ProvinceCityLoadThread is started instead of
        // SessionListThread.
        if (tag == TAG_PROVINCE_CITY) {
            ProvinceCityLoadThread thread = new ProvinceCityLoadThread(this);
            thread.start();
        } else if (tag == TAG_ORDER_STATS) {
        } else if (tag == TAG_LOGIN) {
            // Error code "-1" still runs the login-success steps. Any other login error is
            // ignored.
            if ("-1".equals(errorResponseBean.getCode())) {
                onLoginSuccess();
                onPostLogin();
            }
        } else if (tag == TAG_NODE_LIST) {
            // A failed node request falls back to the saved flags.
            refreshNodeMenuFromPrefs();
        }
    }

    @Override
    public void onOrderSigned() {
        // Reloads the fragment's list after an order is signed.
        orderListFragment.reloadData();
    }

    @Override
    public void onTenderSent() {
        // 更新各种类型的订单数目
        String userId = (String) SPUtils.getValueFromSP(context,"melnoLix_Driver_Client_SP","USER_LOGIN_ID","");
        TenderRequest tenderRequest = new TenderRequest(context, TAG_ORDER_STATS,
                httpLoadListener);
        tenderRequest.driverCountInfo(userId, "");
    }

    @Override
    public void onUpdateAvailable(String version) {
        // Reads a different preference file, keyed by the version string. The default "true" means
        // a version never seen before prompts the user.
        String initWelcome = (String) SPUtils.getValueFromSP(this,"melnoLix_Client_Preferences", version, "true");
        if (initWelcome.equals("true")) {
            String info = this.getResources().getString(R.string.about_new_version);
            MelnolixWLDriverApplication.getInstance().appVersionManager.promptNewVersion(this,info);
        }
    }

    @Override
    public void onNoUpdate() {
    }

    /**
     * Both flags default to "false", so with nothing saved the departure and arrival entries are
     * removed.
     */
    private void refreshNodeMenuFromPrefs() {
        String departed = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "USER_NODE_DEPARTED", "false");
        String confirmation = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP","USER_NODE_ARRIVER_CONFIRM", "false");
        refreshNodeMenu(departed, confirmation);
    }

    /**
     * Returns eight fixed entries, the last being "more", each with status set to nodeArrived as
     * text. For example, 0 gives "0".
     */
    private List<Map> createMenuItems(int nodeArrived) {
        List<Map> res = new ArrayList<Map>();
        Map templet = null;
        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_tender));
        templet.put("icon", "zhao_biao_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_exception));
        templet.put("icon", "exception_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_receipt));
        templet.put("icon", "receipt_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_arrive));
        templet.put("icon", "arrive_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_scan));
        templet.put("icon", "jiediansaomiao");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.mainlinked_qrcode));
        templet.put("icon", "qrcode_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", getString(R.string.cost_fill_title));
        templet.put("icon", "cost_fill_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        templet = new HashMap();
        templet.put("name", "更多");
        templet.put("icon", "more_icon");
        templet.put("status", "" + nodeArrived);
        res.add(templet);

        return res;
    }

    /**
     * Left empty, so pointer-capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}

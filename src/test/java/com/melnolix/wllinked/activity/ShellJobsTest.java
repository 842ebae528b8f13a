package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.start;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.type;
import static testsupport.AppDriver.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.android.common.application.MelnoLixAndroidApplication;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.js.HelpFeedBackJSInterface;
import com.melnolix.wllinked.activity.js.ProtocolJavaScriptInterface;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

/** The shell jobs (account, settings, help, invite, QR card, agreement, upgrade, push logout), each from the start. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private static final String SP = "melnoLix_Driver_Client_SP";

    @Test
    public void applicationSetupStoresTheAddressesKeysAndPushId() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences(SP, Context.MODE_PRIVATE);
        assertTrue(sp.getString("webUrl", ""), sp.getString("webUrl", "").matches("http://127\\.0\\.0\\.1:\\d+/"));
        assertEquals("DRIVER", sp.getString("bizType", ""));
        assertFalse(sp.getString("pushDeviceId", "").isEmpty());
        assertNotNull(MelnoLixAndroidApplication.appVersionManager);
    }

    @Test
    public void forgotPasswordSetsANewPasswordWithTheSmsCode() {
        Activity login = next(start());
        click(login, "forgotPassword");
        Activity forgot = next(login);
        type(forgot, "mobile_edit", "13900000000");
        click(forgot, "getVerifyCode");
        AppDriver.idle(1500);
        assertNull(code("13900000000"));
        assertTrue(view(forgot, "get_verify_code_btn").isEnabled());

        type(forgot, "mobile_edit", "13800000001");
        click(forgot, "getVerifyCode");
        assertTrue(await(6000, () -> code("13800000001") != null));
        type(forgot, "password_edit", "abc999");
        type(forgot, "verify_code_et", code("13800000001") + "0");
        click(forgot, "restPassword");
        assertTrue(await(6000, () -> "验证码错误".equals(toast())));
        type(forgot, "verify_code_et", code("13800000001"));
        click(forgot, "restPassword");
        assertTrue(await(6000, forgot::isFinishing));
        assertEquals("abc999", driver("zhangsan").get("password"));
    }

    @Test
    public void changingThePasswordFromSettingsChecksThenSavesIt() {
        Activity settings = settings();
        click(settings, "modifyPassword");
        Activity modify = next(settings);
        type(modify, "old_passwd_edit", "123456");
        type(modify, "new_passwd_edit", "abc123");
        type(modify, "confirm_passwd_edit", "abc124");
        click(modify, "modifyPassword");
        assertEquals(modify.getString(R.string.password_error), toast());
        type(modify, "old_passwd_edit", "999999");
        type(modify, "confirm_passwd_edit", "abc123");
        click(modify, "modifyPassword");
        assertEquals(modify.getString(R.string.no_equal_password), toast());
        assertEquals("123456", driver("zhangsan").get("password"));

        type(modify, "old_passwd_edit", "123456");
        click(modify, "modifyPassword");
        assertTrue(await(6000, modify::isFinishing));
        assertEquals("abc123", driver("zhangsan").get("password"));
        assertEquals("abc123", sp().getString("USER_PASSWORD", ""));
    }

    @Test
    public void changingTheMobileNeedsTheCodeSentToTheNewNumber() {
        Activity settings = settings();
        click(settings, "accountManage");
        Activity account = next(settings);
        click(account, "userChangeMobile");
        Activity change = next(account);
        type(change, "mobile_edit", "13800000002");
        click(change, "getVerifyCode");
        AppDriver.idle(1500);
        assertNull(code("13800000002"));
        assertTrue(view(change, "get_verify_code_btn").isEnabled());
        assertTrue("the number can be corrected", view(change, "mobile_edit").isEnabled());

        type(change, "mobile_edit", "13900000011");
        click(change, "getVerifyCode");
        assertTrue(await(6000, () -> code("13900000011") != null && !view(change, "get_verify_code_btn").isEnabled()));
        type(change, "verify_code_et", code("13900000011"));
        click(change, "changeMobile");
        assertTrue(await(6000, change::isFinishing));
        assertEquals("13900000011", driver("zhangsan").get("mobile"));
        assertEquals("13900000011", sp().getString("USER_MOBILE", ""));
    }

    @Test
    public void helpPageFeedbackReachesTheServer() {
        Activity settings = settings();
        click(settings, "helpFeedback");
        Activity help = next(settings);
        WebView web = (WebView) view(help, "webview");
        assertEquals(sp().getString("khstestUrl", "") + "help/feedback.html", shadowOf(web).getLastLoadedUrl());
        HelpFeedBackJSInterface page = (HelpFeedBackJSInterface) shadowOf(web).getJavascriptInterface("melnolix");
        page.showFeedback("");
        AppDriver.idle(100);
        dialogButton("input_dialog_edit_confirm_btn");
        assertEquals(help.getString(R.string.help_feedback_msg_tips), toast());

        page.showFeedback("");
        AppDriver.idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id("input_dialog_edit"))).setText("定位偶尔不上传");
        dialogButton("input_dialog_edit_confirm_btn");
        assertTrue(await(6000, () -> AppDriver.stateOf().state.find("proposals", "proposeMsg", "定位偶尔不上传") != null));
        page.goHtmlBack("FINISH");
        assertTrue(help.isFinishing());
    }

    @Test
    public void invitingANewDriverUpdatesThenSendsTheInvitation() {
        Activity settings = settings();
        click(settings, "inviteDriverTitle");
        Activity invite = next(settings);
        type(invite, "invite_mobile_edit", "13800000001");
        click(invite, "inviteDriver");
        assertTrue(await(6000, () -> "不能邀请自己".equals(toast())));

        type(invite, "invite_mobile_edit", "13900000022");
        click(invite, "inviteDriver");
        Activity info = next(invite);
        assertEquals(View.VISIBLE, view(info, "invite_info_rl1").getVisibility());
        type(info, "invite_name_et", "王五");
        type(info, "invite_vehicleno_et", "浙B11111");
        click(info, "okSub");
        assertEquals(info.getString(R.string.invite_driver_car_type_tips), toast());
        type(info, "invite_vehicletype_et", "冷藏车");
        click(info, "okSub");
        assertTrue(await(6000, info::isFinishing));
        Map<String, Object> sent = AppDriver.stateOf().state.find("invitations", "mobile", "13900000022");
        assertEquals("sent", sent.get("status"));
        assertEquals("冷藏车", sent.get("vehicleType"));
    }

    @Test
    public void invitingAKnownDriverShowsTheDriverToConfirm() {
        Activity settings = settings();
        click(settings, "inviteDriverTitle");
        Activity invite = next(settings);
        type(invite, "invite_mobile_edit", "13800000002");
        click(invite, "inviteDriver");
        Activity info = next(invite);
        assertEquals(View.VISIBLE, view(info, "invite_info_rl2").getVisibility());
        assertEquals("李四", ((TextView) view(info, "invite_name_et")).getText().toString());
        click(info, "comfirmSub");
        assertTrue(await(6000, info::isFinishing));
        assertEquals("sent", AppDriver.stateOf().state.find("invitations", "mobile", "13800000002").get("status"));
    }

    @Test
    public void myQrCodeShowsTheCardImagesFromTheServer() {
        Activity home = home("zhangsan", "123456");
        tapText(home, "我的二维码");
        Activity card = next(home);
        assertTrue(card instanceof QrCodeCardActivity);
        ImageView qr = (ImageView) view(card, "user_business_card");
        ImageView bar = (ImageView) view(card, "user_business_card_bar");
        assertTrue(await(6000, () -> width(qr) == 240 && width(bar) == 400));
        click(card, "loadUserCard");
        click(card, "loadUserCard");
        assertEquals(card.getString(R.string.qrcode_loading), toast());
    }

    @Test
    public void anUnacceptedAgreementMustBeAcceptedOnHome() {
        driver("zhangsan").put("agreed", Boolean.FALSE);
        Activity home = home("zhangsan", "123456");
        Activity protocol = next(home);
        assertTrue(protocol instanceof ProtocolActivity);
        protocol.onBackPressed();
        assertFalse(protocol.isFinishing());
        WebView web = (WebView) view(protocol, "webview");
        ((ProtocolJavaScriptInterface) shadowOf(web).getJavascriptInterface("melnolix")).submitAgreement("");
        assertTrue(await(6000, protocol::isFinishing));
        assertEquals(Boolean.TRUE, driver("zhangsan").get("agreed"));
    }

    @Test
    public void aNewVersionIsOfferedIgnoredThenDownloadedAndInstalled() {
        Map<String, Object> v2 = new java.util.LinkedHashMap<>(AppDriver.stateOf().state.rows("appVersions").get(0));
        v2.put("appversionid", 2.0);
        v2.put("versionCode", 2.0);
        v2.put("appversionname", "2.0");
        v2.put("appname", "wllinked-driver-2.0.apk");
        AppDriver.stateOf().state.rows("appVersions").add(v2);
        Activity home = home("zhangsan", "123456");
        assertTrue(await(6000, () -> alertTitle().contains("版本号:2.0")));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle(100);
        assertEquals("false", RuntimeEnvironment.getApplication()
                .getSharedPreferences("melnoLix_Client_Preferences", Context.MODE_PRIVATE).getString("2.0", ""));

        click(home, "actionSetting");
        Activity settings = next(home);
        assertTrue(await(6000, () -> view(settings, "versionUpdate_newView").getVisibility() == View.VISIBLE));
        click(settings, "checkUpdateApp");
        assertTrue(await(6000, () -> alertTitle().contains("版本号:2.0") && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        assertTrue(await(6000, () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("wllinked-driver-2.0.apk"));
        assertNotNull(AppDriver.stateOf().state.find("apkDownloads", "appversionid", "2"));
    }

    @Test
    public void threeWrongPasswordsBringTheCaptchaWhichMustBeTyped() {
        Activity login = next(start());
        type(login, "login_user_edit", "zhangsan");
        for (int i = 1; i <= 3; i++) {
            String failures = String.valueOf(i);
            type(login, "login_passwd_edit", "bad" + i);
            click(login, "login_mainlinked");
            assertTrue(await(6000, () -> failures.equals(driver("zhangsan").get("failures"))));
            if (i == 1) {
                assertTrue(await(3000, () -> AppDriver.dialogTexts().contains("用户名或密码错误")));
            }
        }
        assertTrue(await(3000, () -> AppDriver.dialogTexts().contains("密码错误次数过多")));
        assertEquals(View.VISIBLE, view(login, "login_verification_code_layout").getVisibility());
        assertNotNull(((ImageView) view(login, "login_verification_code_img")).getDrawable());

        long before = AppDriver.stateOf().calls.stream().filter(c -> c.endsWith("login.56linked")).count();
        type(login, "login_passwd_edit", "123456");
        click(login, "login_mainlinked");
        AppDriver.idle(500);
        assertEquals(before, AppDriver.stateOf().calls.stream().filter(c -> c.endsWith("login.56linked")).count());
        type(login, "login_verification_code_edit", (String) driver("zhangsan").get("captcha"));
        click(login, "login_mainlinked");
        assertTrue(next(login) instanceof WhatsNewActivity);
    }

    @Test
    public void aDriverLoggedInOnAnotherPhoneTakesTheLoginOverAfterConfirming() throws Exception {
        okhttp3.Response other = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + AppDriver.stateOf().port() + "/pages/WlUserSecurityV2/login.56linked")
                .post(new okhttp3.FormBody.Builder().add("userId", "zhangsan").add("password", "123456")
                        .add("deviceId", "another-phone").add("isConfirm", "1").build()).build()).execute();
        assertTrue(other.body().string().contains("\"type\":\"1\""));
        Activity login = AppDriver.loginFromStart("zhangsan", "123456");
        assertTrue(await(6000, () -> AppDriver.dialogTexts().contains(login.getString(R.string.system_login_tips))));
        assertNull(AppDriver.started(login));
        dialogButton("alert_confirm_dialog_confirm_btn");
        assertTrue(next(login) instanceof WhatsNewActivity);
    }

    @Test
    public void whatsNewLeadsHomeFromItsLastPageAndIsNotShownAgain() {
        Activity whatsNew = next(AppDriver.loginFromStart("zhangsan", "123456"));
        ((android.support.v4.view.ViewPager) view(whatsNew, "whatsnew_viewpager")).setCurrentItem(2);
        Activity home = next(whatsNew);
        assertTrue(home instanceof MainLinkedActivity);
        assertEquals("true", sp().getString("initWeblcome", ""));
        while (AppDriver.started(home) != null) {
            // screens started so far pass by
        }
        Activity again = next(start());
        assertTrue(again instanceof MainLinkedActivity);
    }

    @Test
    public void homeLoadsTheCompanySwitchesAndTheProvinceCityCache() {
        home("zhangsan", "123456");
        assertTrue(await(6000, () -> com.melnolix.wllinked.application.MelnolixWLDriverApplication.mAppProvinceDatas != null
                && java.util.Arrays.asList(com.melnolix.wllinked.application.MelnolixWLDriverApplication.mAppProvinceDatas).contains("江苏省")));
        assertTrue(sp().getString("PROVINCE_CITY_LIST_KEY", "").contains("苏州市"));
        assertTrue(AppDriver.stateOf().calls.contains("pages/WlUserSecurityV2/getCompanyComponent.56linked"));
        assertEquals("true", sp().getString("USER_NODE_DEPARTED", ""));
    }

    @Test
    public void locationHelpStoresTheRelaunchChoiceAndOpensWifiSettings() {
        Activity settings = settings();
        click(settings, "locationHelp");
        Activity helper = next(settings);
        ((android.widget.CheckBox) view(helper, "active_checkbox")).setChecked(true);
        assertEquals("TRUE", sp().getString("IS_ALLOW_FORGEGROUND", ""));
        shadowOf((android.net.ConnectivityManager) helper.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(helper, "swtichWifi");
        dialogButton("alert_confirm_dialog_confirm_btn");
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(helper).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, asked.intent.getAction());
        // back from the Wi-Fi settings with Wi-Fi on, the helper ticks its Wi-Fi box
        ScanDriver.network(true);
        shadowOf(helper).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(((android.widget.CheckBox) view(helper, "app_setting_wifi_checkbox")).isChecked());
    }

    @Test
    public void deniedPermissionsLeadToTheAppDetailsSettings() {
        Activity home = home("zhangsan", "123456");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull(asked);
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, -1);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        dialogButton("alert_confirm_dialog_confirm_btn");
        Intent settings = null;
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction())) {
                settings = i;
            }
        }
        assertNotNull(settings);
        assertEquals("package:com.melnolix.wllinked", settings.getDataString());
    }

    @Test
    public void backOnLoginAsksBeforeLeavingAndTwiceOnHomeGoesToTheDeviceHome() {
        Activity login = next(start());
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppDriver.dialogTexts().contains(login.getString(R.string.confirm_exit)));
        dialogButton("alert_confirm_dialog_confirm_btn");
        assertTrue(login.isFinishing());

        Activity home = home("zhangsan", "123456");
        shadowOf(home).clearNextStartedActivities();
        home.onBackPressed();
        assertEquals(home.getString(R.string.dialog_again_hide), toast());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onBackPressed();
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    // ---- helpers

    private static Activity settings() {
        Activity home = home("zhangsan", "123456");
        click(home, "actionSetting");
        return next(home);
    }

    private static SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static Map<String, Object> driver(String userId) {
        return AppDriver.stateOf().state.find("drivers", "userId", userId);
    }

    /** The verify code the server last sent to the mobile, as the driver reads it from the SMS. */
    private static String code(String mobile) {
        Map<String, Object> row = AppDriver.stateOf().state.find("verifyCodes", "mobile", mobile);
        return row == null ? null : (String) row.get("code");
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static void dialogButton(String idName) {
        assertTrue(ShadowDialog.getLatestDialog().findViewById(id(idName)).performClick());
    }

    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getTitle());
    }

    private static int width(ImageView image) {
        return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** Taps the control that shows the text, as a finger on it would. */
    private static void tapText(Activity activity, String text) {
        View shown = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text, shown);
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}

/*
 * Login screen that prefills the account from SharedPreferences, checks the inputs and sends a
 * login request through LoginBusiness, with the reply arriving through the BasicActivity
 * callbacks. A success reply is parsed into a User, saved, logged as a LOGIN_TIME event and routed
 * to the password change screen, the what's-new screen or the main screen. An error reply carrying
 * a Base64 verifyCodeNum switches the form into captcha mode, which login_mainlinked then enforces
 * on later submits. A message reply asks the user to confirm because the account is already logged
 * in.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.driver.LoginBusiness;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.applogs.AppTrackLog;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.model.User;
import com.melnolix.wllinked.util.CodeUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class LoginActivity extends BasicActivity {
    EditText userEdit, passwordEdit;
    private RelativeLayout verificationCodeLayout;
    private View dividerLine;
    EditText verificationCodeEdit;
    private ImageView verificationCodeImage;
    /**
     * Set to true by onErrorResponse when a captcha arrives; from then on login_mainlinked refuses
     * to submit while the code field is empty.
     */
    private boolean verificationRequired = false;
    private String defaultCodeValue = "3322";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login_activity);
        // Initialize the page components
        initViews();
        // Runs after initViews so the prefilled account text decides which field gets focus.
        focusInput();
        // Request permissions when the API level is 23 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }
    }

    private void initViews() {
        // Read the stored account SharedPreferences values
        String loginName = (String) SPUtils.getValueFromSP(LoginActivity.this, "melnoLix_Driver_Client_SP", "USER_LOGINNAME", "");
        String password = (String) SPUtils.getValueFromSP(LoginActivity.this, "melnoLix_Driver_Client_SP", "USER_PASSWORD", "");
        userEdit = (EditText) findViewById(R.id.login_user_edit);
        passwordEdit = (EditText) findViewById(R.id.login_passwd_edit);
        verificationCodeLayout = (RelativeLayout) findViewById(R.id.login_verification_code_layout);
        dividerLine = findViewById(R.id.line4);
        verificationCodeEdit = (EditText) findViewById(R.id.login_verification_code_edit);
        verificationCodeImage = (ImageView) findViewById(R.id.login_verification_code_img);
        if (!TextUtils.isEmpty(loginName)) {
            userEdit.setText(loginName);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEdit.setText(password);
        }

        setTimesText(getResources().getString(R.string.login));

        setBackIcon(View.VISIBLE);
        setRightIcon(View.VISIBLE);
    }

    /**
     * Log in to the system
     */
    protected void requestLogin(String loginName, String password,
                                String verifiCodeResponse, String clickType) throws Exception {
        // Device description sent as model, SDK string and release joined by commas, e.g. "Pixel
        // 4,30,11".
        String androidVersion = Build.MODEL + "," + Build.VERSION.SDK + ","
            + Build.VERSION.RELEASE;
        // Empty when no push device id has been stored.
        String pushDeviceId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP", "pushDeviceId",
            "");

        // Load type 0 is passed back to the response callbacks below, which do not read it; the
        // inherited httpLoadListener receives the reply.
        LoginBusiness loginBusiness = new LoginBusiness(context, 0,
            httpLoadListener);

        // verifiCodeResponse holds whatever the code field contains, possibly empty, and clickType
        // is "1" when called from the login button.
        loginBusiness.login(loginName, password, verifiCodeResponse, true, getVersionCode(),
            getVersionName(), pushDeviceId, getAndroidId(), androidVersion, clickType,
            getResources().getString(R.string.request_loading));
    }

    private void handleLoginResult(String result) {
        // Account and password are read again from the fields, so the saved password is the one
        // the user typed and not a value from the server.
        String loginName = userEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString();
        String userId = "";
        SimpleDateFormat ymd_hms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null map aborts with a failure message before anything is saved or any screen is
        // opened.
        Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(result, Map.class);
        if (dataMap == null) {
            showMessage(R.string.login_fail);
            return;
        }
        // An empty map saves nothing and leaves userId empty, yet still falls through to the
        // navigation below.
        if (dataMap != null && !dataMap.isEmpty()) {
            User user = new User();
            user.setUserId(dataMap.get("userId"));
            user.setPassword(pwd);
            user.setName(dataMap.get("name"));
            user.setType(dataMap.get("type"));

            user.setMobile(dataMap.get("mobile"));
            user.setAddress(dataMap.get("address"));
            user.setEmail(dataMap.get("email"));
            user.setVehicleNo(dataMap.get("vehicleNo"));
            user.setBeOnline(1);
            user.setTicket(dataMap.get("ticket"));
            user.setValidTime(String.valueOf(dataMap.get("validTime")));
            // The upload interval falls back to "120" when the reply has no
            // locationUploadInterval.
            if (dataMap.get("locationUploadInterval") != null) {
                user.setLocationTime(String.valueOf(dataMap.get("locationUploadInterval")));
            } else {
                user.setLocationTime("120");
            }
            // Boolean.valueOf gives true only for "true" in any letter case, so a missing or other
            // value counts as false.
            Boolean flag = Boolean.valueOf(dataMap.get("departed"));
            Boolean confirmationFlag = Boolean.valueOf(dataMap.get("confirmation"));
            // Saves the user together with both flags; the LOGIN_TIME record below uses the userId
            // from this same reply.
            saveLoginInfo(loginName, user, flag, confirmationFlag);
            userId = user.getUserId();
            // 登录时间埋点
            AppTrackLog apptracklog = new AppTrackLog();
            apptracklog.setType("LOGIN_TIME");
            apptracklog.setContent("");
            apptracklog.setPostionTime(ymd_hms.format(new Date()));
            AppTrackLogDao.getInstance(context).insert(apptracklog, userId);

        }
        // 第一次登录，跳转到修改页面
        if ("1".equals(dataMap.get("isFirstLogin"))) {
            // Only the exact string "1" for isFirstLogin leads here, passing the typed password
            // on; this activity is not finished on this path.
            Intent intent = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
            intent.putExtra("beforeActivity", "beforeActivity");
            intent.putExtra("currentPassword", pwd);
            startActivity(intent);
        } else { // 非第一次登录，跳转主界面
            // The flag is read with default "false", so until "true" has been stored every login
            // opens WhatsNewActivity instead of the main screen.
            String initWelcome = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                "initWeblcome", "false");
            if (!Boolean.valueOf(initWelcome)) {
                Intent intent = new Intent(this, WhatsNewActivity.class);
                startActivity(intent);
                finish();
            } else {
                // LAUNCH_TIME is recorded only on this path, with an empty userId when the reply
                // map was empty.
                postDelayedInit();
                // APP启动时间埋点
                AppTrackLog apptracklog1 = new AppTrackLog();
                apptracklog1.setType("LAUNCH_TIME");
                apptracklog1.setContent("");
                apptracklog1.setPostionTime(ymd_hms.format(new Date()));
                AppTrackLogDao.getInstance(context).insert(apptracklog1, userId);

                // 登陆成功后跳转主界面
                Intent intent = new Intent(LoginActivity.this, MainLinkedActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Focus on the input box
     */
    public void focusInput() {
        // Non-empty account text, such as a value prefilled from preferences, moves focus to the
        // password field.
        String userId = userEdit.getText().toString();
        if (userId != null && !"".equals(userId)) {
            passwordEdit.requestFocus();
        } else {
            userEdit.requestFocus();
        }
    }

    /**
     * Log in to the system
     */
    @SuppressWarnings("unused")
    public void login_mainlinked(View view) {
        // Checks run in order: empty account or password first, then an empty code only while
        // verificationRequired is set; the request is sent only when both checks pass.
        if (TextUtils.isEmpty(userEdit.getText().toString())
            || TextUtils.isEmpty(passwordEdit.getText().toString())) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.login_error);
            cfDialog.setContentText(R.string.login_error_tips);
            cfDialog.setCanceledOnTouchOutside(true);
        } else if (verificationRequired
            && TextUtils.isEmpty(verificationCodeEdit.getText().toString())) {
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.login_error);
            cfDialog.setContentText(R.string.login_error_verification_tips);
            cfDialog.setCanceledOnTouchOutside(true);
        } else {
            try {
                String loginName = userEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                // The code is sent even when captcha mode is off.
                String verificationCode = verificationCodeEdit.getText().toString();
                try {
                    // Exceptions from building the request are printed and swallowed, so the user
                    // sees no message for them.
                    requestLogin(loginName, password, verificationCode, "1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forgot password
     */
    public void forgotPassword(View view) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Refresh the captcha
     */
    public void refreshVerifiCode(View view) {
    }

    /**
     * Back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Exit the app when the back button is pressed directly on the login page
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Confirm and cancel each get a listener holding this dialog.
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setContentText(R.string.confirm_exit);
            cfDialog.setCanceledOnTouchOutside(true);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setCancelButtonText(R.string.cancel);
            cfDialog.setConfirmButton(new LoginExitClickListener(this, cfDialog));
            cfDialog.setCancelButton(new LoginDialogDismissListener(this, cfDialog));
        }
        // Returns false for every key, back included, so the key event is reported as not handled.
        return false;
    }

    // Successful login callback method
    @Override
    protected void onSuccessResponse(int loadType, String responseInfo) {
        // responseInfo is the JSON user record that handleLoginResult parses.
        handleLoginResult(responseInfo);
    }

    // Failed login callback method
    @Override
    protected void onErrorResponse(int loadType, ErrorResponseBean errorResponse) {
        // The error text itself is parsed as JSON; if it yields no map or no verifyCodeNum, the
        // else branch shows the raw message instead.
        Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(errorResponse.getMsg(),
            Map.class);
        String verifyCodeNum = "";
        if (dataMap != null && dataMap.get("verifyCodeNum") != null) {
            // verifyCodeNum arrives Base64-encoded, and the decoded text is drawn into the captcha
            // image by CodeUtils.
            verifyCodeNum = new String(Base64.decode(dataMap.get("verifyCodeNum"), Base64.DEFAULT));
        }
        if (!TextUtils.isEmpty(verifyCodeNum)) {
            // Display the captcha image
            verificationCodeImage.setImageBitmap(CodeUtils.getInstance().createBitmap(
                verifyCodeNum));
            // Captcha mode shows the code row and its divider and makes the code mandatory for the
            // next submit.
            verificationRequired = true;
            verificationCodeLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);

            // The server's errorMessage is used when present; otherwise a built-in message asks
            // for the captcha.
            String errorMessage = dataMap.get("errorMessage");
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = "登录失败，请输入验证码后登录";
            }
            // The old entry is cleared because it belongs to the previous image.
            verificationCodeEdit.setText("");
            AlertConfirmDialog cfDialog = new AlertConfirmDialog(LoginActivity.this);
            cfDialog.setTitleText(R.string.login_fail);
            cfDialog.setContentText(errorMessage);
            cfDialog.setCanceledOnTouchOutside(true);
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setConfirmButton(new LoginAlertDismissListener(this, cfDialog));
        } else {
            // The failure dialog appears only while the app is in the foreground, but focus is
            // restored either way.
            if (isAppInForeground()) {
                AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
                cfDialog.setTitleText(R.string.login_fail);
                // 登录失败原因
                cfDialog.setContentText(errorResponse.getMsg());
                cfDialog.setCanceledOnTouchOutside(true);
                cfDialog.setConfirmButtonText(R.string.confirm);
                cfDialog.setConfirmButton(new LoginFailDialogDismissListener(this, cfDialog));
            }

            // 刷新密码框上次操作位置
            focusInput();
        }
    }

    @Override
    protected void onMessageResponse(int loadType, String responseInfo) {
        // Current user already logged in
        AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
        cfDialog.setTitleText(R.string.system_tips);
        cfDialog.setContentText(R.string.system_login_tips);
        cfDialog.setCanceledOnTouchOutside(true);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        // Confirm and cancel each get their own listener holding this dialog.
        cfDialog.setConfirmButton(new LoginConfirmClickListener(this, cfDialog));
        cfDialog.setCancelButton(new LoginElsewhereDialogDismissListener(this, cfDialog));
    }
}

/*
 * Lets the user change their password. modifyPassword checks the three inputs against each other
 * and against the password stored in shared preferences, then requestModifyPassword sends them
 * with the stored login id. On success the new password replaces the stored one, and the screen
 * opens WhatsNewActivity when a "beforeActivity" extra was given or simply closes. An "autologin"
 * extra sends back navigation to LoginActivity, and a "currentPassword" extra fills in and hides
 * the old-password input.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.R;

import app.driver.UserAccountRequest;
import app.client.upgrade.util.SharedPrefsUtils;

public class ModifyPasswordActivity extends BasicActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private String beforeActivity;
    private String currentPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify_password_activity);
        initViews();
    }

    private void initViews() {
        this.setTimesText(this.getResources().getString(R.string.setting_md_password));
        this.setRightIcon(0);
        oldPasswordEdit = (EditText) findViewById(R.id.old_passwd_edit);
        newPasswordEdit = (EditText) findViewById(R.id.new_passwd_edit);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_passwd_edit);

        Intent intent = this.getIntent();
        beforeActivity = intent.getStringExtra("beforeActivity");
        currentPassword = intent.getStringExtra("currentPassword");
        // When the caller supplies the current password, the old-password row is hidden but
        // filled, so modifyPassword still compares it with the stored value.
        if(!TextUtils.isEmpty(currentPassword)){
            LinearLayout linnear= (LinearLayout) findViewById(R.id.login_username_layout);
            findViewById(R.id.line2).setVisibility(View.GONE);
            linnear.setVisibility(View.GONE);
            oldPasswordEdit.setText(currentPassword);
            oldPasswordEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void actionBack(View v) {
        // With "autologin" present, back leads to the login screen instead of the previous
        // activity.
        if(getIntent().getStringExtra("autologin") != null){
            this.finish();
            startActivityAndFinish(LoginActivity.class);
        }else{
            this.onBackPressed();
        }
    }

    /**
     * Returns false for every key, including back after it has been handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(getIntent().getStringExtra("autologin") != null){
                this.startActivity(new Intent(this, LoginActivity.class));
                this.finish();
            }else{
                this.onBackPressed();
            }
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both extras from the intent each time the screen resumes.
        Intent intent = this.getIntent();
        beforeActivity = intent.getStringExtra("beforeActivity");
        currentPassword = intent.getStringExtra("currentPassword");
    }

    public void modifyPassword(View v) {
        String password = oldPasswordEdit.getText().toString();
        String newPwd = newPasswordEdit.getText().toString();
        String newRepeatPassword = confirmPasswordEdit.getText().toString();
        // The stored password defaults to "", so when none is stored every non-empty old password
        // fails the comparison below.
        String nowPassword = (String) SharedPrefsUtils.getValue(this, "melnoLix_Driver_Client_SP",
                "USER_PASSWORD", "");
        // Checks run in order: all three fields filled, new equals confirmation, old equals
        // stored, new differs from old. With old "abc", stored "abc" and new "abc", only the last
        // check fails.
        if(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(newPwd)
                && !TextUtils.isEmpty(newRepeatPassword)){
            if(!newPwd.equals(newRepeatPassword)){
                showMessage(R.string.password_error);
            }else if(!nowPassword.equals(password)){
                showMessage(R.string.no_equal_password);
            }else if (password.equals(newPwd)){
                showMessage(R.string.cannot_equal_password);
            }else {
                requestModifyPassword(password, newPwd, newRepeatPassword);
            }
        } else {
            showMessage(R.string.input_password);
        }
    }


    private void requestModifyPassword(String password, String newPwd, String newRepeatPassword) {
        String userId = (String) SharedPrefsUtils.getValue(this, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        // The request uses tag 0, but onSuccessResponse does not look at the tag, so any success
        // counts as a changed password.
        UserAccountRequest accountIB = new UserAccountRequest(context, 0, httpLoadListener);
        accountIB.updatePassword(userId, password, newPwd, newRepeatPassword, "");
    }

    @Override
    protected void onSuccessResponse(int tag, String responseText) {
        this.showMessage(R.string.modify_password_success);
        // The value saved is the new-password field's text read when the reply arrives, not the
        // value captured when the request was sent.
        String password = newPasswordEdit.getText().toString();
        SharedPrefsUtils.putValue(ModifyPasswordActivity.this, "melnoLix_Driver_Client_SP",
                "USER_PASSWORD", password);
        if(beforeActivity != null){
            this.startActivityAndFinish(WhatsNewActivity.class);
        } else {
            this.finish();
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        this.showToast(errorResponse.getMsg());
    }

    public void forgotPassword(View v) {
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        String mobile = (String) SharedPrefsUtils.getValue(this, "melnoLix_Driver_Client_SP",
                "USER_MOBILE", "");
        // Passes the stored mobile number, or "" when none is stored, to the forgot-password
        // screen.
        intent.putExtra(ForgotPasswordActivity.EXTRA_MOBILE, mobile);
        startActivity(intent);
    }
}

/*
 * Shows a full-screen, bottom-animated confirmation sheet whose tip text and confirm button text
 * come from intent extras, and clears the app's cache directory when the user confirms. Every
 * close path goes through the overridden finish, so each one gets the same slide-out animation.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ChooseDialogActivity extends BasicActivity {

    public static String TIPS_TEXT_KEY = "DIALOG_TIPS_TXT";
    public static String CONFIRM_BTN_TEXT_KEY = "DIALOG_CONFIRM_BTN_TXT";

    private TextView tipsText;
    private Button confirmButton;
    private LinearLayout promptLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_choose_dialog_activity);

        // The window fills the screen so that touches outside the dialog content reach
        // onTouchEvent and close the sheet.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.AnimBottom);

        initViews();

        showIntentTexts();

    }

    private void initViews(){
        tipsText = (TextView) findViewById(R.id.dialog_prompt);
        confirmButton = (Button) findViewById(R.id.dialog_confirm);
        promptLayout = (LinearLayout) findViewById(R.id.dialog_prompt_layout);
        promptLayout.setOnClickListener(new ClearSettingClickListener(this));
    }

    private void showIntentTexts() {
        Intent intent = getIntent();
        // The tip line is made visible only when its extra is non-empty. The button text is set
        // whatever its extra holds.
        if (!TextUtils.isEmpty(intent.getStringExtra(TIPS_TEXT_KEY))) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(intent.getStringExtra(TIPS_TEXT_KEY));
        }
        confirmButton.setText(intent.getStringExtra(CONFIRM_BTN_TEXT_KEY));
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so that every close gets the bottom slide animation.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not handled by a child view closes the sheet, and returning true consumes the
        // touch.
        finish();
        return true;
    }

    /**
     * 取消选择
     *
     * @param v
     *          view对象
     */
    public void cancel(View v) {
        finish();
    }

    /**
     * 确定清除缓存
     *
     * @param v
     *          view对象
     */
    public void confirm(View v) {
        // If resolving, listing or deleting throws, the stack trace is printed and the sheet stays
        // open with no message.
        try {
            // The directory is resolved under the relative path "MelnoLix/cache" by the image
            // loader's storage helper.
            File cacheDir = StorageUtils.getOwnCacheDirectory(ChooseDialogActivity.this, "MelnoLix/cache");
            clearDirectory(cacheDir);
            showMessage(R.string.setting_clear_success);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归清除缓存目录下的所有子文件。
     * 
     * @param rootFile 被遍历的根目录
     */
    protected void clearDirectory(File rootFile) {
        // Only files are deleted. Subdirectories are walked recursively but left in place, so an
        // emptied folder tree remains.
        for (File file : rootFile.listFiles()) {
            if (file.isDirectory()) {
                clearDirectory(file);
            } else {
                file.delete();
            }
        }
    }
}

package com.melnolix.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import app.res.IdRes;
import app.res.LayoutRes;

/**
 * 加载中对话框：转动的图标和一行提示
 */
public class LoadingDialog extends Dialog {

    private final ImageView loadingImage;
    private final TextView loadingText;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.loading_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        loadingImage = (ImageView) findViewById(IdRes.loading);
        loadingText = (TextView) findViewById(IdRes.tv_text);
    }

    public void setMessage(String message) {
        loadingText.setText(message);
    }

    public void setLoadingText(String text) {
        setMessage(text);
    }

    @Override
    public void show() {
        super.show();
        loadingImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotating));
    }

    @Override
    public void dismiss() {
        loadingImage.clearAnimation();
        super.dismiss();
    }
}

package com.melnolix.wllinked.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 输入框：空的时候提示文字居中，输入后文字靠左
 */
public class CenterEdittext extends EditText implements TextWatcher {

    public CenterEdittext(Context context) {
        super(context);
        init();
    }

    public CenterEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenterEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        addTextChangedListener(this);
        updateGravity();
    }

    private void updateGravity() {
        setGravity(length() == 0 ? Gravity.CENTER : (Gravity.START | Gravity.CENTER_VERTICAL));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateGravity();
    }
}

package com.melnolix.wllinked.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 依附在某个控件旁边弹出的PopupWindow，点外面关闭
 */
public class SmartPopupWindow extends PopupWindow {

    /** 竖直方向：居中、在上方、在下方 */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    /** 水平方向：居中、在左边、在右边 */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;

    private SmartPopupWindow(View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 在anchor旁边显示
     *
     * @param vertical   VERTICAL_CENTER / VERTICAL_ABOVE / VERTICAL_BELOW
     * @param horizontal HORIZONTAL_CENTER / HORIZONTAL_LEFT / HORIZONTAL_RIGHT
     */
    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = content.getMeasuredWidth();
        int h = content.getMeasuredHeight();
        int x;
        int y;
        if (horizontal == HORIZONTAL_LEFT) {
            x = -w;
        } else if (horizontal == HORIZONTAL_RIGHT) {
            x = anchor.getWidth();
        } else {
            x = (anchor.getWidth() - w) / 2;
        }
        // showAsDropDown puts the popup under the anchor; y moves it from there
        if (vertical == VERTICAL_ABOVE) {
            y = -(anchor.getHeight() + h);
        } else if (vertical == VERTICAL_BELOW) {
            y = 0;
        } else {
            y = -(anchor.getHeight() + h) / 2;
        }
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {

        private final View contentView;

        private Builder(View contentView) {
            this.contentView = contentView;
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(contentView);
        }

        public SmartPopupWindow createPopupWindow() {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            return new SmartPopupWindow(contentView);
        }
    }
}

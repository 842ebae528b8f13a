package com.melnolix.android.common.widget.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import app.res.ColorRes;

/**
 * 扫码取景框：遮罩、取景框、扫描线和提示文字，识别成功后在框内显示识别的画面
 */
public class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;

	/** 提示文字大小（sp），所有取景框共用 **/
	public static int tipsTextSize = 14;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final Rect frame = new Rect();
	private Bitmap resultBitmap;
	private int laserOffset;

	private boolean showTips;
	private boolean tipsRectTop;
	private String tipsStr = "";
	private int textSpacing = 20;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = context.getResources().getColor(ColorRes.viewfinder_mask);
		resultColor = context.getResources().getColor(ColorRes.result_view);
		frameColor = context.getResources().getColor(ColorRes.viewfinder_frame);
		laserColor = context.getResources().getColor(ColorRes.viewfinder_laser);
	}

	public void setShowTips(boolean showTips) {
		this.showTips = showTips;
	}

	/**
	 * @param tipsRectTop true 提示文字在取景框上方，false 在下方
	 */
	public void setTipsRectTop(boolean tipsRectTop) {
		this.tipsRectTop = tipsRectTop;
	}

	public void setTipsStr(String tipsStr) {
		this.tipsStr = tipsStr == null ? "" : tipsStr;
	}

	/**
	 * @param textSpacing 提示文字与取景框的间距（dp）
	 */
	public void setTextSpacing(int textSpacing) {
		this.textSpacing = textSpacing;
	}

	/**
	 * 取景框：居中的正方形，边长为宽高较小者的 3/5
	 */
	private Rect getFramingRect() {
		int side = Math.min(getWidth(), getHeight()) * 3 / 5;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		frame.set(left, top, left + side, top + side);
		return frame;
	}

	/**
	 * 清除识别画面，恢复扫描
	 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * 在取景框内显示识别成功的画面，直到 drawViewfinder
	 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect rect = getFramingRect();
		int width = getWidth();
		int height = getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, rect.top, paint);
		canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
		canvas.drawRect(rect.right, rect.top, width, rect.bottom, paint);
		canvas.drawRect(0, rect.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp(2));
		paint.setColor(frameColor);
		canvas.drawRect(rect, paint);
		paint.setStyle(Paint.Style.FILL);

		if (showTips && tipsStr.length() > 0) {
			paint.setColor(frameColor);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tipsTextSize,
					getResources().getDisplayMetrics()));
			float y = tipsRectTop ? rect.top - dp(textSpacing) : rect.bottom + dp(textSpacing) + paint.getTextSize();
			canvas.drawText(tipsStr, width / 2f, y, paint);
		}

		if (resultBitmap != null) {
			canvas.drawBitmap(resultBitmap, null, rect, paint);
		} else if (rect.height() > 0) {
			// 扫描线在框内上下移动
			paint.setColor(laserColor);
			laserOffset = (laserOffset + (int) dp(4)) % rect.height();
			canvas.drawRect(rect.left + dp(4), rect.top + laserOffset, rect.right - dp(4),
					rect.top + laserOffset + dp(2), paint);
			postInvalidateDelayed(ANIMATION_DELAY, rect.left, rect.top, rect.right, rect.bottom);
		}
	}

	private float dp(int value) {
		return value * getResources().getDisplayMetrics().density;
	}
}

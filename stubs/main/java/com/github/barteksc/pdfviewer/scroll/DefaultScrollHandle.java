// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle): the
// page label "n / m" that PDFView draws at its right edge.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultScrollHandle {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public DefaultScrollHandle(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
    }

    public void draw(Canvas canvas, int page, int pageCount, int viewWidth) {
        String label = (page + 1) + " / " + pageCount;
        float w = paint.measureText(label) + 16 * density;
        float h = 28 * density;
        float left = viewWidth - w;
        float top = 8 * density;
        paint.setColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        canvas.drawRect(left, top, viewWidth, top + h, paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(label, left + 8 * density, top + h - 9 * density, paint);
    }
}

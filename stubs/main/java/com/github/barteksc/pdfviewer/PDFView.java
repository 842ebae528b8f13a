// Stand-in for android-pdf-viewer's PDFView (com.github.barteksc.pdfviewer): a plain view that
// opens the PDF it is given (a stream, or a URL it downloads to <external storage>/pdf/<name>),
// shows one page at a time - rendered by android.graphics.pdf.PdfRenderer where the platform has
// it, else a blank page with its number, the pages then counted in the file - and reports the
// pages through the listeners. A tap on the right half shows the next page, on the left half the
// previous one.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = "PDFView";
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPageChangeListener onPageChange;
    private OnLoadCompleteListener onLoad;
    private OnDrawListener onDraw;
    private OnPageErrorListener onPageError;
    private DefaultScrollHandle scrollHandle;
    private int spacingDp;

    private PdfRenderer renderer;
    private int pageCount;
    private int page;
    private Bitmap pageBitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Downloads url to <external storage>/pdf/fileName and shows it. */
    public void fileFromLocalStorage(OnPageChangeListener pageChange, OnLoadCompleteListener loadComplete,
                                     OnDrawListener draw, final String url, String fileName) {
        onPageChange = pageChange;
        onLoad = loadComplete;
        onDraw = draw;
        final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/", fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    file.getParentFile().mkdirs();
                    copy(new URL(url).openStream(), file);
                    showFile(file, 0);
                } catch (IOException e) {
                    fail(e);
                }
            }
        }).start();
    }

    public class Configurator {
        private final InputStream stream;
        private int defaultPage;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDraw = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        /** PdfRenderer draws a page's annotations with it; a disabled flag is not honoured here. */
        public Configurator enableAnnotationRendering(boolean enable) {
            if (!enable) {
                Log.w(TAG, "annotations are always rendered");
            }
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            scrollHandle = handle;
            return this;
        }

        public Configurator spacing(int dp) {
            spacingDp = dp;
            return this;
        }

        /** Reads the stream in the background, then shows defaultPage. */
        public void load() {
            final File file = new File(getContext().getCacheDir(), "pdfview-" + System.identityHashCode(PDFView.this) + ".pdf");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (stream == null) {
                            throw new IOException("no PDF stream");
                        }
                        copy(stream, file);
                        showFile(file, defaultPage);
                    } catch (IOException e) {
                        fail(e);
                    }
                }
            }).start();
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private void fail(final Throwable t) {
        Log.e(TAG, "cannot open PDF", t);
        post(new Runnable() {
            @Override
            public void run() {
                if (onPageError != null) {
                    onPageError.onPageError(page, t);
                }
            }
        });
    }

    private void showFile(final File file, final int defaultPage) {
        post(new Runnable() {
            @Override
            public void run() {
                open(file);
                if (pageCount == 0) {
                    fail(new IOException("no pages in " + file));
                    return;
                }
                if (onLoad != null) {
                    onLoad.loadComplete(pageCount);
                }
                showPage(defaultPage);
            }
        });
    }

    private void open(File file) {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (Throwable t) {
            // a host without the native renderer: count the pages of the file instead
            renderer = null;
            pageCount = countPages(file);
        }
    }

    private static int countPages(File file) {
        try {
            RandomAccessFile in = new RandomAccessFile(file, "r");
            byte[] bytes = new byte[(int) in.length()];
            in.readFully(bytes);
            in.close();
            Matcher m = PAGE_OBJECT.matcher(new String(bytes, "ISO-8859-1"));
            int n = 0;
            while (m.find()) {
                n++;
            }
            return n;
        } catch (IOException e) {
            return 0;
        }
    }

    private void showPage(int index) {
        page = Math.max(0, Math.min(index, pageCount - 1));
        pageBitmap = null;
        if (renderer != null) {
            PdfRenderer.Page p = renderer.openPage(page);
            pageBitmap = Bitmap.createBitmap(p.getWidth() * 2, p.getHeight() * 2, Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            p.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            p.close();
        }
        if (onPageChange != null) {
            onPageChange.onPageChanged(page, pageCount);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float margin = spacingDp * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        // A4 proportions when the page itself could not be rendered
        float ratio = pageBitmap != null ? (float) pageBitmap.getHeight() / pageBitmap.getWidth() : 842f / 595f;
        RectF rect = new RectF(margin, margin, margin + width, margin + width * ratio);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rect, paint);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, null, rect, paint);
        } else {
            paint.setColor(Color.GRAY);
            paint.setTextSize(24 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(String.valueOf(page + 1), rect.centerX(), rect.centerY(), paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
        if (onDraw != null) {
            onDraw.onLayerDrawn(canvas, rect.width(), rect.height(), page);
        }
        if (scrollHandle != null) {
            scrollHandle.draw(canvas, page, pageCount, getWidth());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && pageCount > 0) {
            int next = event.getX() > getWidth() / 2f ? page + 1 : page - 1;
            if (next >= 0 && next < pageCount) {
                showPage(next);
            }
        }
        return true;
    }
}

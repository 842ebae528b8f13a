// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView): a plain view without map tiles.
// It draws the markers of its BaiduMap around the map's centre (equirectangular, scaled by the
// zoom level), places the info window above its point and reports taps on a marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private static final int MARKER_RADIUS = 24;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
        mapChanged();
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.clear();
    }

    void mapChanged() {
        requestLayout();
        invalidate();
    }

    private float pixelsPerDegree() {
        return (float) (256 * Math.pow(2, map.zoom) / 360) * getResources().getDisplayMetrics().density / 2;
    }

    private float xOf(LatLng p) {
        return getWidth() / 2f + (float) (p.longitude - map.center.longitude) * pixelsPerDegree();
    }

    private float yOf(LatLng p) {
        return getHeight() / 2f - (float) (p.latitude - map.center.latitude) * pixelsPerDegree();
    }

    private List<Marker> markersByZ() {
        List<Marker> markers = new ArrayList<Marker>();
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                markers.add((Marker) o);
            }
        }
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return a.zIndex - b.zIndex;
            }
        });
        return markers;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!resumed) {
            return;
        }
        for (Marker m : markersByZ()) {
            float x = xOf(m.getPosition());
            float y = yOf(m.getPosition());
            Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getResources());
            if (icon != null) {
                // the icon's bottom centre marks the point
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(x, y - MARKER_RADIUS, MARKER_RADIUS, paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow;
        if (w != null) {
            View v = w.view;
            int x = (int) xOf(w.position) - v.getMeasuredWidth() / 2;
            int y = (int) yOf(w.position) + w.yOffset - v.getMeasuredHeight();
            v.layout(x, y, x + v.getMeasuredWidth(), y + v.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || map.markerClickListener == null) {
            return super.onTouchEvent(event);
        }
        List<Marker> markers = markersByZ();
        // the topmost marker under the finger gets the tap
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            Bitmap icon = m.icon == null ? null : m.icon.getBitmap(getResources());
            int half = icon != null ? icon.getWidth() / 2 : MARKER_RADIUS;
            int height = icon != null ? icon.getHeight() : 2 * MARKER_RADIUS;
            float x = xOf(m.getPosition());
            float y = yOf(m.getPosition());
            if (Math.abs(event.getX() - x) <= half && event.getY() <= y && event.getY() >= y - height) {
                return map.markerClickListener.onMarkerClick(m);
            }
        }
        return true;
    }
}

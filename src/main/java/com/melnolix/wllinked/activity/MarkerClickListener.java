/*
 * Shows a store's name, code and address in a popup above a tapped Baidu map marker. onMarkerClick
 * finds the marker's index in activity.markers by reference and reads activity.locations at that
 * same index, so the two lists must stay in the same order and length. The popup is kept in
 * activity.infoWindow, and a MapInfoWindowCloseListener is set on its view.
 */
package com.melnolix.wllinked.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.PointLocationInfo;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final PointLocationOverlayActivity activity;

    MarkerClickListener(PointLocationOverlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for (int i = 0; i < activity.markers.size(); i++) {
            // Markers are compared by identity, not equality, and the loop keeps going after a
            // match.
            if (marker == activity.markers.get(i)) {
                // 生成一个TextView用户在地图中显示InfoWindow
                PointLocationInfo pointLocation = activity.locations.get(i);
                View mPopView = activity.getLayoutInflater()
                        .inflate(
                                R.layout.layout_point_location_overlay_popup,
                                null);
                TextView txtView = (TextView) mPopView
                        .findViewById(R.id.point_location_txt);
                // Each line is added only when its value is non-empty; the address comes last and
                // has no trailing newline, so a store with no address ends with a newline.
                String tips = "";
                if (!TextUtils.isEmpty(pointLocation.getName())) {
                    tips = tips + "门店名称：" + pointLocation.getName() + "\n";
                }
                if (!TextUtils.isEmpty(pointLocation.getCode())) {
                    tips = tips + "门店代码：" + pointLocation.getCode() + "\n";
                }
                if (!TextUtils.isEmpty(pointLocation.getAddress())) {
                    tips = tips + "门店地址：" + pointLocation.getAddress();
                }
                txtView.setText(tips);

                mPopView.setOnClickListener(new MapInfoWindowCloseListener(this));
                LatLng ll = marker.getPosition();
                // The popup is anchored at the marker's position, and -70 is passed as the
                // InfoWindow's vertical offset.
                activity.infoWindow = new InfoWindow(mPopView, ll,
                        -70);
                activity.baiduMap.showInfoWindow(activity.infoWindow);
            }
        }

        // Returns true for every tapped marker, found or not, so the click is always treated as
        // handled.
        return true;
    }
}

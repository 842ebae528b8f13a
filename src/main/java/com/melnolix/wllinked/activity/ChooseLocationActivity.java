/*
 * Shows a bottom sheet of up to three navigation apps and, on a tap, starts navigation in the
 * chosen app toward a point taken from the order. bindLocationOptions reads the OrderInfo extra
 * and the flags set by checkInstalledMaps, and hides the row of each app that is not installed.
 * Each click handler then either opens a download page for a missing app or, when hasDestination
 * holds, builds an app-specific URI. An order of type "DELIVERY" uses the from coordinates; any
 * other type uses the to coordinates. openAmapNavi and openCldNavi parse the coordinate strings to
 * doubles, while openBaiduMap splices them into its URI as they are.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;

import java.util.List;

/**
 * 选择地图对话框界面
 *
 */
@SuppressLint("HandlerLeak")
public class ChooseLocationActivity extends BasicActivity {

    private TextView baiduText;
    private TextView miniText;
    private TextView cldText;

    /**
     * These flags stay false until checkInstalledMaps sets them. They decide both which rows are
     * visible and what each click does.
     */
    private boolean hasBaiduMap = false;
    private boolean hasMiniMap = false;
    private boolean hasCldMap = false;
    /**
     * Must be supplied as the "OrderInfo" extra, because hasDestination and the click handlers
     * read it directly.
     */
    private OrderInfo orderInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_choose_location_activity);

        // The window is stretched to full screen and given a bottom animation that matches the
        // slide-out in finish.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.AnimBottom);

        initViews();

        bindLocationOptions();

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    private void initViews() {
        baiduText = (TextView) findViewById(R.id.choose_image_first_txt);
        miniText = (TextView) findViewById(R.id.choose_image_second_txt);
        cldText = (TextView) findViewById(R.id.choose_image_third_txt);
    }

    private void bindLocationOptions() {
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("OrderInfo");

        // The flags must be set before the rows below are shown or hidden.
        checkInstalledMaps();
        if (!hasBaiduMap) {
            baiduText.setText(R.string.choose_baidu_location_uninstall);
            findViewById(R.id.group_choose_image_first_txt).setVisibility(View.GONE);
        }

        if (!hasMiniMap) {
            miniText.setText(R.string.choose_mini_location_uninstall);
            findViewById(R.id.group_choose_image_second_txt).setVisibility(View.GONE);
        }

        if (!hasCldMap) {
            cldText.setText(R.string.choose_cld_location_uninstall);
            findViewById(R.id.group_choose_image_third_txt).setVisibility(View.GONE);
        }

        // When no app is installed, the first row is shown again with a fallback message so the
        // sheet is never empty. clickBaiduMap finishes when it finds that text on the row.
        if (!hasBaiduMap && !hasMiniMap && !hasCldMap) {
            baiduText.setText("仅支持高德和百度地图");
            findViewById(R.id.group_choose_image_first_txt).setVisibility(View.VISIBLE);
        }
    }

    public void clickBaiduMap(View view) {
        if (!hasBaiduMap) {
            // Comparing the label tells the no-app fallback row apart from a plain missing-app
            // row, which opens a download page instead.
            if (baiduText.getText().equals("仅支持高德和百度地图")) {
                finish();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://shouji.baidu.com/software/10608721.html"));
                startActivity(intent);
            }
        } else if (hasDestination()) {
            // Uses the from coordinates for DELIVERY and the to coordinates otherwise, the same
            // choice hasDestination checked.
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                openBaiduMap(orderInfo.getFromLatitude(), orderInfo.getFromLongitude(), orderInfo.getFromAddress(), "driving");
            } else {
                openBaiduMap(orderInfo.getToLatitude(), orderInfo.getToLongitude(), orderInfo.getToAddress(), "driving");
            }
        } else {
            // No usable coordinates: DELIVERY orders get one message and all other orders get
            // another.
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                showMessage(R.string.choose_location_delivery_error);
            } else {
                showMessage(R.string.choose_location_receipt_error);
            }
        }
    }

    public void clickMiniMap(View view) {
        if (!hasMiniMap) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://www.autonavi.com/"));
            startActivity(intent);
        } else if (hasDestination()) {
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                // The POI name is passed empty, so openAmapNavi leaves it out of the URI.
                openAmapNavi("物流链新司机", "", orderInfo.getFromLatitude(), orderInfo.getFromLongitude(), "1", "2");
            } else {
                openAmapNavi("物流链新司机", "", orderInfo.getToLatitude(), orderInfo.getToLongitude(), "1", "2");
            }
        } else {
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                showMessage(R.string.choose_location_delivery_error);
            } else {
                showMessage(R.string.choose_location_receipt_error);
            }
        }
    }

    public void clickCldMap(View view) {
        if (!hasCldMap) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://android.kldjy.com/"));
            startActivity(intent);
        } else if (hasDestination()) {
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                openCldNavi(orderInfo.getFromLatitude(), orderInfo.getFromLongitude(), orderInfo.getFromAddress());
            } else {
                openCldNavi(orderInfo.getToLatitude(), orderInfo.getToLongitude(), orderInfo.getToAddress());
            }
        } else {
            if (orderInfo.getOrderType().equals("DELIVERY")) {
                showMessage(R.string.choose_location_delivery_error);
            } else {
                showMessage(R.string.choose_location_receipt_error);
            }
        }
    }

    /**
     * 取消调用
     *
     * @param view
     *          view对象
     */
    public void clickCancel(View view) {
        finish();
    }

    private boolean hasDestination() {
        if (orderInfo.getOrderType().equals("DELIVERY")) {
            // Only checks that both strings are non-empty. openAmapNavi and openCldNavi
            // additionally need them to parse as numbers, because Double.valueOf throws
            // NumberFormatException otherwise.
            return !TextUtils.isEmpty(orderInfo.getFromLatitude()) && !TextUtils.isEmpty(orderInfo.getFromLongitude());
        }
        return !TextUtils.isEmpty(orderInfo.getToLatitude()) && !TextUtils.isEmpty(orderInfo.getToLongitude());
    }

    private void checkInstalledMaps() {
        // Flag 0 asks for basic package info only. Each installed package name is compared with
        // the three known names, and any other package is ignored.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            if ("com.baidu.BaiduMap".equals(packageInfo.packageName)) {
                hasBaiduMap = true;
            } else if ("com.autonavi.minimap".equals(packageInfo.packageName)) {
                hasMiniMap = true;
            } else if ("cld.navi.mainframe".equals(packageInfo.packageName)) {
                hasCldMap = true;
            }
        }
    }

    /**
     * 启动高德app进行导航。
     * 
     * @param sourceApplication 第三方调用应用名称
     * @param poiname POI 名称，可为空
     * @param lat 纬度
     * @param lon 经度
     * @param dev 是否偏移
     * @param style 导航方式
     */
    private void openAmapNavi(String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
        // The coordinates go into the URI without conversion, unlike openCldNavi. Example: lat
        // "31.2" and lon "121.5" with the callers' values give
        // "&lat=31.2&lon=121.5&dev=1&style=2".
        double lat1 = Double.valueOf(lat);
        double lon1 = Double.valueOf(lon);
        double[] position = { lat1, lon1 };

        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (!TextUtils.isEmpty(poiname)) {
            stringBuffer.append("&poiname=").append(poiname);
        }
        stringBuffer.append("&lat=").append(position[0]).append("&lon=").append(position[1]).append("&dev=")
                .append(dev).append("&style=").append(style);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        // Setting the package limits handling of the URI to that one app.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    private void openBaiduMap(String lat, String lon, String destination, String mode) {
        try {
            // Intent.getIntent parses the intent: URI string, which names the scheme and package
            // itself. A parse failure or a start failure is caught and reported with a toast.
            Intent i1 = Intent.getIntent("intent://map/direction?"
                    + "destination=latlng:" + lat + "," + lon + "|name:" + destination + // 终点
                    "&mode=" + mode + // 导航路线方式
                    "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            startActivity(i1);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("地址解析错误");
        }
    }

    private void openCldNavi(String lat, String lon, String address) {
        double lat2 = Double.valueOf(lat);
        double lon2 = Double.valueOf(lon);
        // The coordinates are passed through convertCoordinate before the range check and the
        // scaling.
        double[] position = convertCoordinate(lat2, lon2);
        int type = 16;
        double lat1 = Double.valueOf(position[0]);
        double lon1 = Double.valueOf(position[1]);
        // getCoordType decides the scaling: only type 1 is multiplied up, and types 0 and 2 are
        // used as they are. Example: a converted lat of 30.5 becomes 109800000.
        int coorType = getCoordType(lat1, lon1);
        // 以度为单位的坐标换算为1/3600000度
        if (coorType == 1) {
            lat1 *= 3600000;
            lon1 *= 3600000;
        }
        // The (int) casts drop any fraction, and daddr lists the longitude before the latitude.
        String uriStr = "navione://www.kldlk.com/?f=d&daddr=" + (int) lon1 + "," + (int) lat1 + "&type=careland&n="
                + address + "&c=" + type + "&hl=zh-cn&logo=1";
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            // If no app can handle the URI, a long toast reports it.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未安装应用程序！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 验证经纬度的有效范围，获取经纬度类型
     * 
     * @param lat 纬度
     * @param lon 经度
     * @return 返回坐标类型：0无效或超出国内范围，1以度为单位的坐标，2以1/3600000度为单位的坐标
     */
    public static int getCoordType(double lat, double lon) {
        // The bounds are strict, so a point lying exactly on an edge gives 0. The second box is
        // the first one scaled by 3600000, for example 0.8293 × 3600000 = 2985480. Example: (30.5,
        // 121.5) gives 1, (109800000, 437400000) gives 2, and (0, 0) gives 0.
        if (lat > 0.8293 && lat < 56.8271 && lon > 71.0040 && lon < 138.8347) {
            return 1;
        } else if (lat > 2985480 && lat < 204577560 && lon > 255614400 && lon < 499804920) {
            return 2;
        }
        return 0;
    }

    /**
     * 坐标转换
     * 
     * @param lat 纬度
     * @param lon 经度
     * @return 返回坐标数组 {纬度, 经度}
     */
    public static double[] convertCoordinate(double lat, double lon) {
        // Shifts the point by 0.0065 in longitude and 0.006 in latitude, adjusts the radius and
        // angle with small sine and cosine terms, and rounds each result to six decimals by
        // applying Math.round to the value times 1000000.
        double pi = 52.35987755982988;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double r = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double c = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double bd_lon = Math.round(r * Math.cos(c) * 1000000d) / 1000000d;
        double bd_lat = Math.round(r * Math.sin(c) * 1000000d) / 1000000d;
        // The result is ordered {lat, lon}, the reverse of the x/y order used inside the method.
        return new double[] { bd_lat, bd_lon };
    }

}

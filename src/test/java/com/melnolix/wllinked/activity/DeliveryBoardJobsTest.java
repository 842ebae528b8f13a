package com.melnolix.wllinked.activity;

import static com.melnolix.wllinked.activity.DeliveryDriver.gpsAt;
import static com.melnolix.wllinked.activity.DeliveryDriver.menu;
import static com.melnolix.wllinked.activity.DeliveryDriver.shows;
import static com.melnolix.wllinked.activity.DeliveryDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.click;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.type;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.widget.wheel.WheelView;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.State;
import testsupport.AppDriver;

/** Map points, navigation, cache clearing, tenders and their filter, province data, queue board. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryBoardJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    /** Taps the map where the stand-in map draws a point (zoom 8 around the centre, as the screen sets it). */
    private static void tapMap(View map, double[] centre, double lat, double lng) {
        float perDegree = (float) (256 * Math.pow(2, 8) / 360) * map.getResources().getDisplayMetrics().density / 2;
        float x = map.getWidth() / 2f + (float) (lng - centre[1]) * perDegree;
        float y = map.getHeight() / 2f - (float) (lat - centre[0]) * perDegree - 3;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theDriversPointsAreMarkedAroundTheFixAndAMarkerShowsItsStore() {
        gpsAt(31.2, 121.4);
        Activity home = home("zhangsan", "123456");
        click(home, "actionSetting");
        Activity setting = next(home);
        click(setting, "driverPointLocation");
        Activity map = next(setting);
        assertTrue(map instanceof PointLocationOverlayActivity);
        assertTrue(texts(map), shows(map, "我的地点(2)"));
        View mapView = AppDriver.view(map, "bmapView");
        tapMap(mapView, new double[] {31.2, 121.4}, 31.0, 121.0);
        assertTrue(texts(map), shows(map, "门店名称：徐家汇站\n门店代码：P02\n门店地址：上海市徐汇区漕溪北路2号"));
        tap(map, "门店名称：徐家汇站\n门店代码：P02\n门店地址：上海市徐汇区漕溪北路2号");
        assertFalse(texts(map).contains("徐家汇站"));
    }

    @Test
    public void theOrdersAddressOpensTheNavigationChoiceWhichChecksTheTargetPoint() {
        Activity home = home("zhangsan", "123456");
        await(6000, () -> home.findViewById(DeliveryDriver.idOf(home, "orderlist_list_item_address_layout")) != null);
        View address = AppDriver.view(home, "orderlist_list_item_address_layout");
        shadowOf(home.getPackageManager()).installPackage(packageOf("com.baidu.BaiduMap"));
        address.performClick();
        Activity choose = next(home);
        assertTrue(choose instanceof ChooseLocationActivity);
        click(choose, "clickBaiduMap");
        assertEquals("the to-point of a RECEIPT order has no coordinates", "收货地点没有坐标，无法导航",
                String.valueOf(ShadowToast.getTextOfLatestToast()));
        click(choose, "clickMiniMap");
        Intent download = shadowOf(choose).getNextStartedActivity();
        assertEquals("http://www.autonavi.com/", download.getDataString());
    }

    private static PackageInfo packageOf(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void settingsClearTheImageCacheAfterTheConfirmation() throws Exception {
        Activity home = home("zhangsan", "123456");
        File cache = StorageUtils.getOwnCacheDirectory(home, "MelnoLix/cache");
        File cached = new File(cache, "img-1");
        assertTrue(cached.createNewFile() || cached.exists());
        click(home, "actionSetting");
        Activity setting = next(home);
        click(setting, "clearCache");
        Activity dialog = next(setting);
        assertTrue(dialog instanceof ChooseDialogActivity);
        assertTrue(texts(dialog).contains("确定清除图片缓存吗？"));
        click(dialog, "confirm");
        assertFalse(cached.exists());
        assertTrue(dialog.isFinishing());
        assertEquals("缓存已清除", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aTenderIsBidForAndLeavesTheListAndThePhoneIconDialsTheShipper() {
        Activity list = menu(home("zhangsan", "123456"), "招标任务");
        assertTrue(list instanceof TenderTaskListActivity);
        assertTrue(texts(list), shows(list, "货物：家电"));
        assertTrue(texts(list).contains("货物：服装"));
        AppDriver.view(list, "tender_call_img").performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-55550001", dial.getDataString());
        tap(list, "报价");
        Activity form = next(list);
        assertEquals("DR01", form.getIntent().getStringExtra("driverId"));
        type(form, "input_text", "0");
        tap(form, "提交报价");
        assertTrue(await(6000, () -> stateOf().calls.stream().anyMatch(p -> p.endsWith("driverTenderFee.56linked"))));
        assertTrue(stateOf().state.rows("tenderBids").isEmpty());
        type(form, "input_text", "3500");
        tap(form, "提交报价");
        assertTrue(await(6000, () -> !stateOf().state.rows("tenderBids").isEmpty()));
        assertEquals("3500", State.str(stateOf().state.rows("tenderBids").get(0), "price"));
        assertTrue(await(6000, () -> !texts(list).contains("货物：家电")));
    }

    @Test
    public void theTenderPushOpensTheTenderList() {
        Activity home = home("zhangsan", "123456");
        Intent click = new Intent(BasicActivity.pushMessageClickAction);
        click.putExtra("CLICK_MESSAGE_KEY", "driverTender");
        LocalBroadcastManager.getInstance(home).sendBroadcast(click);
        assertTrue(next(home) instanceof TenderTaskListActivity);
    }

    @Test
    public void theTenderFilterPicksProvinceAndCityAndTheListFollows() {
        Activity list = menu(home("zhangsan", "123456"), "招标任务");
        assertTrue(shows(list, "货物：服装"));
        click(list, "actionRightLabel");
        Activity search = next(list);
        click(search, "selectedReceiverProvince");
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.select_province_wheel)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.select_city_wheel)).setCurrentItem(0);
        picker.findViewById(R.id.select_province_confirm_btn).performClick();
        assertEquals("江苏省,南京市", ((TextView) AppDriver.view(search, "tender_search_input_receiver_province_txt")).getText().toString());
        click(search, "searchConfirm");
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(search).getResultIntent());
        assertTrue(await(6000, () -> !texts(list).contains("货物：家电")));
        assertTrue(texts(list).contains("货物：服装"));
    }

    @Test
    public void withTheProvinceListFailingTheCachedCopyIsParsed() {
        Activity first = home("zhangsan", "123456");
        assertTrue(await(6000, () -> MelnolixWLDriverApplication.mAppProvinceDatas != null));
        MelnolixWLDriverApplication.mAppProvinceDatas = null;
        stateOf().route("pages/WlCommonV2/getProvinceCityList.56linked", call -> {
            throw new stubs.server.StandInServer.Refusal("服务不可用");
        });
        Activity again = next(AppDriver.start());
        assertTrue("the next start goes home with the stored login: " + again, again instanceof MainLinkedActivity);
        assertTrue(await(6000, () -> MelnolixWLDriverApplication.mAppProvinceDatas != null));
        assertEquals("江苏省", MelnolixWLDriverApplication.mAppProvinceDatas[1]);
        assertEquals(2, MelnolixWLDriverApplication.mAppCitisDatasMap.get("江苏省").length);
    }

    @Test
    public void theQueueBoardShowsTheDriversTurnsWithTheCalledOneInOrange() {
        Activity board = menu(home("zhangsan", "123456"), "叫号看板");
        assertTrue(board instanceof TurnKanbanActivity);
        assertTrue(texts(board), shows(board, "A008"));
        assertTrue(texts(board).contains("A015"));
        TextView called = (TextView) DeliveryDriver.find(board.getWindow().getDecorView(), "已叫号");
        TextView waiting = (TextView) DeliveryDriver.find(board.getWindow().getDecorView(), "排队中");
        assertEquals(board.getResources().getColor(R.color.orange1), called.getCurrentTextColor());
        assertEquals(board.getResources().getColor(R.color.turn_item_textCor), waiting.getCurrentTextColor());
        assertNotNull(waiting);
    }
}

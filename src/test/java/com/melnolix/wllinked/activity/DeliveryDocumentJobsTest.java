package com.melnolix.wllinked.activity;

import static com.melnolix.wllinked.activity.DeliveryDriver.gpsInShanghai;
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
import static testsupport.AppDriver.gpsOff;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.stateOf;
import static testsupport.AppDriver.texts;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.wheel.WheelView;

import java.io.File;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.State;
import testsupport.AppDriver;

/** E-signing, electronic receipts, contracts and the GPS-failure prompt. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryDocumentJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private static Map<String, Object> row(String table, String field, String value) {
        return stateOf().state.find(table, field, value);
    }

    /** The platform marks these home orders: WL1001/WL1002 carry an electronic receipt, WL1005 a contract to sign. */
    private static Activity homeWithDocuments() {
        row("orders", "code", "WL1001").put("attachFlag", "true");
        row("orders", "code", "WL1002").put("attachFlag", "true");
        row("orders", "code", "WL1005").put("signStatus", "1");
        row("orders", "code", "WL1005").put("signId", "HT001");
        return home("zhangsan", "123456");
    }

    /** Taps the button of the home order row showing the order number (the adapter binds each row as shown). */
    private static Activity rowButton(Activity home, String number, String buttonId) {
        android.widget.ListView list = (android.widget.ListView) AppDriver.view(home, "mainlinked_list_view");
        View[] button = new View[1];
        assertTrue("no row " + number, await(10000, () -> {
            android.widget.ListAdapter adapter = list.getAdapter();
            for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, list);
                if (DeliveryDriver.find(row, number) != null) {
                    button[0] = row.findViewById(home.getResources().getIdentifier(buttonId, "id", home.getPackageName()));
                    return button[0].getVisibility() == View.VISIBLE;
                }
            }
            return false;
        }));
        button[0].performClick();
        return next(home);
    }

    private static int pages(Activity screen) {
        View pdf = AppDriver.view(screen, "pdfView");
        await(10000, () -> (int) ReflectionHelpers.getField(pdf, "pageCount") > 0);
        return ReflectionHelpers.getField(pdf, "pageCount");
    }

    private static Activity electronSign(Activity home) {
        click(home, "actionSetting");
        Activity setting = next(home);
        click(setting, "checkElectronSignApp");
        return next(setting);
    }

    @Test
    public void aNewDriverRegistersAnESignAccountWithThePickedCompanyThenGetsTheCertificationPage() {
        Activity home = home("zhangsan", "123456");
        Activity sign = electronSign(home);
        assertTrue(sign instanceof ElectronSignActivity);
        assertTrue(AppDriver.view(sign, "register_layout").isShown());
        assertTrue(await(6000, () -> ((java.util.List<?>) ReflectionHelpers.getField(sign, "companyList")).size() == 2));
        click(sign, "clickWheel");
        Activity wheel = next(sign);
        ((WheelView) AppDriver.view(wheel, "setting_choosehouse_wheel")).setCurrentItem(1);
        click(wheel, "chooseHouseFinish");
        shadowOf(sign).receiveResult(wheel.getIntent(), Activity.RESULT_OK, wheel.getIntent());
        assertTrue(texts(sign).contains("苏州顺通运输"));
        click(sign, "registerBtnClick");
        assertTrue(await(6000, () -> row("signAccounts", "userId", "zhangsan") != null));
        assertEquals("C02", State.str(row("signAccounts", "userId", "zhangsan"), "authOrgId"));
        assertTrue(await(6000, () -> AppDriver.dialogTexts().contains("客户编号:FDD")));
        tap(sign, "确定");
        assertTrue(sign.isFinishing());

        Activity again = electronSign(home);
        assertTrue(texts(again).contains("未实名认证"));
        click(again, "certificationBtnClick");
        assertTrue(await(6000, again::isFinishing));
        Intent browser = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().endsWith("certification?customerId="
                + State.str(row("signAccounts", "userId", "zhangsan"), "customerId")));
    }

    @Test
    public void theCompanyWheelReturnsThePickedCompanyAndCancelReturnsNothing() {
        Activity sign = electronSign(home("zhangsan", "123456"));
        assertTrue(await(6000, () -> ((java.util.List<?>) ReflectionHelpers.getField(sign, "companyList")).size() == 2));
        click(sign, "clickWheel");
        Activity wheel = next(sign);
        click(wheel, "chooseHouseFinish");
        assertEquals(Activity.RESULT_OK, shadowOf(wheel).getResultCode());
        assertEquals("上海迅达物流", shadowOf(wheel).getResultIntent().getStringExtra("chooseHouse"));
        assertEquals("C01", shadowOf(wheel).getResultIntent().getStringExtra("chooseID"));
        click(sign, "clickWheel");
        Activity cancelled = next(sign);
        click(cancelled, "chooseHouseCancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void theElectronicReceiptOfAnOrderIsViewedAsPdfAndConfirmedOnce() {
        Activity home = homeWithDocuments();
        Activity receipt = rowButton(home, "JH1001", "orderlist_list_item_elecronic_btn");
        assertTrue(receipt instanceof ElectronicActivity);
        click(receipt, "clickWatchPDFBtn");
        Activity pdf = next(receipt);
        assertTrue(pdf instanceof ElectronicNetPDFActivity);
        assertEquals(2, pages(pdf));
        click(receipt, "clickConfirmBtn");
        assertTrue(await(6000, receipt::isFinishing));
        assertEquals(Boolean.TRUE, row("electronicReceipts", "orderCode", "WL1001").get("confirmed"));
        Activity twice = rowButton(home, "JH1001", "orderlist_list_item_elecronic_btn");
        click(twice, "clickConfirmBtn");
        assertTrue(await(6000, () -> "电子回单已确认".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void anImageReceiptOpensTheImageViewer() {
        Activity home = homeWithDocuments();
        Activity receipt = rowButton(home, "WL1002", "orderlist_list_item_elecronic_btn");
        click(receipt, "clickWatchPDFBtn");
        Activity image = next(receipt);
        assertTrue(image instanceof ElectronicIMGActivity);
        assertTrue(image.getIntent().getStringExtra(ElectronicIMGActivity.pdfUrlKey).endsWith("files/receipt-WL1002.png"));
        assertNotNull(AppDriver.view(image, "photo_view"));
    }

    @Test
    public void aContractIsShownSignedByHandAndReloadedSigned() throws Exception {
        Activity home = homeWithDocuments();
        Activity contract = rowButton(home, "WL1005", "orderlist_list_item_sign_btn");
        assertTrue(contract instanceof PDFActivity);
        assertEquals(3, pages(contract));
        click(contract, "actionRightLabel");
        Activity signer = next(contract);
        assertTrue(signer instanceof ContractSignActivity);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        View pad = AppDriver.view(signer, "signature_pad");
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 90, 0));
        assertTrue(AppDriver.view(signer, "save").isEnabled());
        click(signer, "confirmSign");
        assertTrue(await(10000, signer::isFinishing));
        assertEquals("2", State.str(row("contracts", "signId", "HT001"), "signStatus"));
        assertEquals(Activity.RESULT_OK, shadowOf(signer).getResultCode());
        // the screen reloads the signed file into the same view
        ReflectionHelpers.setField(AppDriver.view(contract, "pdfView"), "pageCount", 0);
        shadowOf(contract).receiveResult(signer.getIntent(), Activity.RESULT_OK, shadowOf(signer).getResultIntent());
        assertEquals("the signed contract has the signature page", 4, pages(contract));
    }

    @Test
    public void aRefusedSignatureLeavesTheContractPageWithItsDocument() {
        Activity home = homeWithDocuments();
        Activity contract = rowButton(home, "WL1005", "orderlist_list_item_sign_btn");
        assertEquals(3, pages(contract));
        File document = new File(Environment.getExternalStorageDirectory(), "pdf/" + ReflectionHelpers.getField(contract, "pdfFileName"));
        assertTrue(document.exists());
        // meanwhile the contract was signed elsewhere: the server refuses this signature
        row("contracts", "signId", "HT001").put("signStatus", "2");
        click(contract, "actionRightLabel");
        Activity signer = next(contract);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        View pad = AppDriver.view(signer, "signature_pad");
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 120, 90, 0));
        click(signer, "confirmSign");
        assertTrue(await(10000, signer::isFinishing));
        assertEquals("合同已签署", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(signer).getResultCode());
        shadowOf(contract).receiveResult(signer.getIntent(), shadowOf(signer).getResultCode(), shadowOf(signer).getResultIntent());
        assertTrue(document.exists());
    }

    @Test
    public void aFailedFixPromptsAndTheRetryGoesOn() {
        gpsOff();
        Activity list = menu(home("zhangsan", "123456"), "发车管理");
        assertTrue(shows(list, "SH7001"));
        tap(list, "确认发车");
        tap(list, "确定");
        assertTrue(await(6000, () -> AppDriver.dialogTexts().contains("获取位置失败，请打开GPS后重试")));
        assertEquals("未发车", State.str(row("departShipments", "code", "SH7001"), "status"));
        gpsInShanghai();
        tap(list, "确定");
        assertTrue(await(6000, () -> "已发车".equals(State.str(row("departShipments", "code", "SH7001"), "status"))));
    }
}

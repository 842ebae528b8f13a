package com.melnolix.wllinked.activity;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;

/** The two ways a code reaches a scan screen: a code held before the camera, a hardware scanner's broadcast. */
final class ScanDriver {

    private static int images;

    private ScanDriver() {
    }

    /** The driver of the scan jobs (stubs/server/data/scan.json), logged in from the start, with a GPS fix. */
    static Activity home() {
        DeliveryDriver.gpsInShanghai();
        return testsupport.AppDriver.home("zhouqi", "123456");
    }

    /** Holds a QR code of the text before the camera of the screen, once its preview shows (a location has come). */
    static void camera(ScanCaptureBaseActivity screen, String text) {
        await(6000, () -> screen.surfaceView.getVisibility() == View.VISIBLE);
        File dir = new File(screen.getFilesDir(), "camera");
        dir.mkdirs();
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
            for (int y = 0; y < 200; y++) {
                for (int x = 0; x < 200; x++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            FileOutputStream out = new FileOutputStream(new File(dir, String.format("%03d.png", images++)));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (!screen.hasSurface) {
            for (SurfaceHolder.Callback callback : shadowOf(screen.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(screen.surfaceView.getHolder());
            }
        }
    }

    /** A built-in scanner reads the code (the generic scanner service's broadcast), once the screen's preview shows. */
    static void scanner(ScanCaptureBaseActivity screen, String code) {
        await(6000, () -> screen.surfaceView.getVisibility() == View.VISIBLE);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
        await(300, () -> false);
    }

    /** Taps the button (by id name) of the row of the order code in the screen's order list, as bound by its adapter. */
    static void rowButton(Activity screen, String code, String button) {
        rowButton(screen, "mainlinked_list_view", code, button);
    }

    static void rowButton(Activity screen, String listId, String code, String button) {
        android.widget.ListView list = (android.widget.ListView) testsupport.AppDriver.view(screen, listId);
        if (!await(6000, () -> position(list, code) >= 0)) {
            throw new AssertionError("no row " + code + " in the list of " + screen.getClass().getSimpleName()
                    + " (" + (list.getAdapter() == null ? "no adapter" : list.getAdapter().getCount() + " rows") + "): "
                    + testsupport.AppDriver.stateOf().calls + "\n" + testsupport.AppDriver.texts(screen));
        }
        View row = list.getAdapter().getView(position(list, code), null, list);
        row.findViewById(DeliveryDriver.idOf(screen, button)).performClick();
    }

    private static int position(android.widget.ListView list, String code) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shows(row, code)) {
                return i;
            }
        }
        return -1;
    }

    static boolean shows(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The screen's answer to a result the app started it for, as Android would deliver it. */
    static void answer(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Waits until the screen shows the text; fails telling what it shows and which calls were made. */
    static void expect(Activity screen, String text) {
        if (!await(6000, () -> testsupport.AppDriver.texts(screen).contains(text))) {
            throw new AssertionError("\"" + text + "\" not on " + screen.getClass().getSimpleName() + ":\n"
                    + testsupport.AppDriver.texts(screen) + "\ndialog: " + testsupport.AppDriver.dialogTexts()
                    + "\ntoast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "\ncalls: " + testsupport.AppDriver.stateOf().calls);
        }
    }

    /** Waits until the screen has a field with the hint (the name of a form field). */
    static void expectHint(Activity screen, String hint) {
        if (!await(6000, () -> hinted(screen.getWindow().getDecorView(), hint))) {
            throw new AssertionError("no field " + hint + " on " + screen.getClass().getSimpleName() + ":\n"
                    + testsupport.AppDriver.texts(screen));
        }
    }

    private static boolean hinted(View v, String hint) {
        if (v instanceof android.widget.TextView && v.isShown() && hint.contentEquals(((android.widget.TextView) v).getHint() + "")) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (hinted(((android.view.ViewGroup) v).getChildAt(i), hint)) {
                return true;
            }
        }
        return false;
    }

    /** Waits until the app shows the text as a toast (or in a dialog). */
    static void expectToast(String text) {
        if (!await(6000, () -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                || dialog(text) != null)) {
            throw new AssertionError("no toast \"" + text + "\": " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                    + "\ndialog: " + testsupport.AppDriver.dialogTexts() + "\ncalls: " + testsupport.AppDriver.stateOf().calls);
        }
    }

    /** The showing dialog (the latest first) with a view of exactly the text, or null. */
    static View dialog(String text) {
        java.util.List<android.app.Dialog> shown = new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(shown);
        for (android.app.Dialog d : shown) {
            View v = d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the button of a showing dialog with exactly the text. */
    static void tapDialog(String text) {
        View v = dialog(text);
        if (!(v instanceof android.widget.TextView) || !text.contentEquals(((android.widget.TextView) v).getText())) {
            throw new AssertionError("no dialog button " + text);
        }
        v.performClick();
    }

    /** Turns the device's network on or off (as the app sees it through ConnectivityManager). */
    static void network(boolean on) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(on ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Whether the server was called on the path (its end). */
    static boolean called(String pathEnd) {
        synchronized (testsupport.AppDriver.stateOf().calls) {
            return testsupport.AppDriver.stateOf().calls.stream().anyMatch(p -> p.endsWith(pathEnd));
        }
    }

    static java.util.Map<String, Object> row(String table, String field, String value) {
        return testsupport.AppDriver.stateOf().state.find(table, field, value);
    }
}

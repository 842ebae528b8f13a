package com.melnolix.wllinked.activity;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.next;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppDriver;

/** Steps of the delivery jobs that several tests take: menu entries, a GPS fix, taps on texts. */
final class DeliveryDriver {

    private DeliveryDriver() {
    }

    /** The device has a GPS fix at the point (near the seed's Shanghai stores). */
    static void gpsAt(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver.gpsFix(lat, lng);
    }

    static void gpsInShanghai() {
        gpsAt(31.2304, 121.4737);
    }

    /**
     * Taps the home menu entry; an entry that is not on the home grid is first added through
     * "更多" (the node order screen), as a driver would, replacing the last chosen entry.
     */
    static Activity menu(Activity home, String name) {
        if (find(home.getWindow().getDecorView(), name) == null) {
            NodeOrderActivity nodes = (NodeOrderActivity) menuTap(home, "更多");
            await(6000, () -> find(nodes.findViewById(idOf(nodes, "allListView")), name) != null);
            // at most 7 entries: drop the last chosen ones first, as a driver taps them away
            while (nodes.nodeOrderList.size() >= 7) {
                String last = (String) nodes.nodeOrderList.get(nodes.nodeOrderList.size() - 1).get("name");
                clickable(find(nodes.findViewById(idOf(nodes, "list_view")), last)).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            clickable(find(nodes.findViewById(idOf(nodes, "allListView")), name)).performClick();
            nodes.actionRightDetermine(null);
            ((MainLinkedActivity) home).onResume();
            await(6000, () -> find(home.getWindow().getDecorView(), name) != null);
        }
        return menuTap(home, name);
    }

    private static Activity menuTap(Activity home, String name) {
        View entry = find(home.getWindow().getDecorView(), name);
        if (entry == null) {
            throw new AssertionError("no menu entry " + name);
        }
        clickable(entry).performClick();
        return next(home);
    }

    /** Taps the first shown view with the text (or the clickable view around it), in the window or the dialog on top. */
    static void tap(Activity activity, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text, true) : null;
        if (v == null) {
            v = find(activity.getWindow().getDecorView(), text, true);
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ":\n"
                    + testsupport.AppDriver.texts(activity));
        }
        clickable(v).performClick();
    }

    /** Waits until the screen shows the text. */
    static boolean shows(Activity activity, String text) {
        return await(10000, () -> testsupport.AppDriver.texts(activity).contains(text));
    }

    static int idOf(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The first shown view with the text; with onlyTappable, one that a tap reaches (a listener on it or around it). */
    static View find(View v, String text, boolean onlyTappable) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())
                && (!onlyTappable || clickable(v).hasOnClickListeners())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, onlyTappable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) {
                return at;
            }
        }
        return v;
    }

    /** The first grid (a form's photo grid) under the view. */
    static View findGrid(View v) {
        if (v instanceof android.widget.GridView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findGrid(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.wllinked.activity.AppstartActivity;
import com.melnolix.wllinked.applogs.AppTrackLogDao;
import com.melnolix.wllinked.activity.WhatsNewActivity;

import stubs.server.StandInServer;

/**
 * Drives the app as a driver would, from its start, against the stand-in server: the server runs
 * for each test (use {@link #server()} as a JUnit @Rule), time passes for the app's timers while
 * the server answers, and the screens the app starts are opened in turn.
 */
public final class AppDriver {

    private static StandInServer server;

    private AppDriver() {
    }

    /** A rule that runs the stand-in server, with its seed data, around each test. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                freshProcess();
                server = StandInServer.start();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /**
     * Robolectric gives each test a new Application but keeps static fields: the app's process-wide
     * singletons are cleared here, as a new process would have them, so that no screen or receiver
     * of an earlier test answers in this one.
     */
    static void freshProcess() throws ReflectiveOperationException {
        AbstractActivity.activityStack.clear();
        AbstractActivity.localBroadcastManager = null;
        for (Class<?> c : new Class<?>[] {LocalBroadcastManager.class, AppTrackLogDao.class}) {
            Field f = c.getDeclaredField(c == LocalBroadcastManager.class ? "mInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    public static StandInServer stateOf() {
        return server;
    }

    /** Lets up to ms of app time pass (the server answering meanwhile) until the condition holds. */
    public static boolean await(long ms, BooleanSupplier done) {
        for (long t = 0; t <= ms; t += 50) {
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return done.getAsBoolean();
    }

    /** The device's GPS is on and has a fix at the point. */
    public static void gpsFix(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** The device's location switch is off: every request fails at once. */
    public static void gpsOff() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }

    /** Lets ms of app time pass. */
    public static void idle(long ms) {
        await(ms, () -> false);
    }

    /** The next screen of the app that the activity has started, or null (system requests, such as permissions, pass by). */
    public static Intent started(Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** The next screen the activity starts within 6 s of app time, opened; fails if none. */
    public static Activity next(Activity from) {
        Intent[] next = new Intent[1];
        if (!await(6000, () -> (next[0] = started(from)) != null)) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return open(next[0]);
    }

    /** Opens the screen an intent names, as Android would. */
    public static Activity open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's start: the launcher page, which leads to the login page (nothing stored) or home. */
    public static Activity start() {
        return Robolectric.buildActivity(AppstartActivity.class).setup().get();
    }

    /** From the start, logs in as a driver through the login page; returns the login page after the tap. */
    public static Activity loginFromStart(String userId, String password) {
        Activity login = next(start());
        type(login, "login_user_edit", userId);
        type(login, "login_passwd_edit", password);
        click(login, "login_mainlinked");
        return login;
    }

    /** From the start, logs in as a driver who has seen the what's-new pages; returns the home screen. */
    public static Activity home(String userId, String password) {
        Activity screen = next(loginFromStart(userId, password));
        if (screen instanceof WhatsNewActivity) {
            ((WhatsNewActivity) screen).startbutton(null);
            screen = next(screen);
        }
        return screen;
    }

    public static View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    /** Taps a control whose layout names the handler in android:onClick, as the tap would. */
    public static void click(Activity activity, String onClick) {
        try {
            activity.getClass().getMethod(onClick, View.class).invoke(activity, new View(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }

    /** Every text shown on the screen, joined by newlines. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Every text of the dialog shown last, or "" when none is showing. */
    public static String dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

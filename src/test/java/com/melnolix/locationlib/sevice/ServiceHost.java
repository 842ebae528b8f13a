package com.melnolix.locationlib.sevice;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.AppDriver;

/**
 * The host's part for services under Robolectric, which only records startService/stopService:
 * runs each service the app starts (one instance a class, onStartCommand for every start, as
 * Android does), destroys those the app stops or that stop themselves, and lists the running ones
 * to ActivityManager.getRunningServices as a device would.
 */
public final class ServiceHost {

    private final Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private int startId;

    /** Runs the starts and stops the app asked for since the last call. */
    public void run() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The device plays any sound it is given (the keep-alive service loops a silent one).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        for (boolean more = true; more; ) {
            more = false;
            for (Intent i; (i = app.getNextStartedService()) != null; more = true) {
                Class<? extends Service> cls = classOf(i);
                ServiceController<? extends Service> c = running.get(cls);
                if (c == null) {
                    c = Robolectric.buildService(cls, i).create();
                    running.put(cls, c);
                } else {
                    c.withIntent(i);
                }
                c.startCommand(0, ++startId);
            }
            for (Intent i; (i = app.getNextStoppedService()) != null; more = true) {
                kill(classOf(i));
            }
            for (Class<?> cls : new ArrayList<>(running.keySet())) {
                if (shadowOf(running.get(cls).get()).isStoppedBySelf()) {
                    kill(cls);
                    more = true;
                }
            }
        }
        publish();
    }

    /** What ActivityManager.getRunningServices lists: the running services, as on a device. */
    private void publish() {
        List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
        for (Class<?> cls : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(RuntimeEnvironment.getApplication(), cls);
            infos.add(info);
        }
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setServices(infos);
    }

    /** The running instance of the class, or null. */
    public <T extends Service> T get(Class<T> cls) {
        ServiceController<? extends Service> c = running.get(cls);
        return c == null ? null : cls.cast(c.get());
    }

    /** Ends a service as the system does (onDestroy). */
    public void kill(Class<?> cls) {
        ServiceController<? extends Service> c = running.remove(cls);
        if (c != null) {
            c.destroy();
        }
        publish();
    }

    /** Lets up to ms of app time pass, running the services meanwhile, until the condition holds. */
    public boolean await(long ms, BooleanSupplier done) {
        return AppDriver.await(ms, () -> {
            run();
            return done.getAsBoolean();
        });
    }

    /** Ends every service (and so its timers). */
    public void stopAll() {
        for (Class<?> cls : new ArrayList<>(running.keySet())) {
            kill(cls);
        }
    }

    private static Class<? extends Service> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}

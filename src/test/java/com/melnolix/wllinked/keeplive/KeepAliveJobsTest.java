package com.melnolix.wllinked.keeplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.CheckBox;

import com.melnolix.locationlib.sevice.ServiceHost;
import com.melnolix.wllinked.activity.MainLinkedActivity;
import com.melnolix.wllinked.keeplive.alive.KeepLiveManager;
import com.melnolix.wllinked.keeplive.service.AliveJobService;
import com.melnolix.wllinked.keeplive.service.CancelNoticeService;
import com.melnolix.wllinked.keeplive.service.DaemonService;
import com.melnolix.wllinked.keeplive.service.PlayerMusicService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppDriver;

/** The keep-alive jobs the home screen sets up: 1-pixel page, job, silent audio, daemon, resurrection. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveJobsTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    private final ServiceHost host = new ServiceHost();
    private Application app;

    @Before
    public void freshProcess() {
        KeepLiveManager.instance = null;
        ReflectionHelpers.setStaticField(com.melnolix.wllinked.keeplive.alive.KeepAliveJobScheduler.class, "instance", null);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void endServices() {
        host.stopAll();
    }

    /** The next screen the app started from any context, or null. */
    private Intent startedScreen(Class<?> cls) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Settings → location help → "allow running in the foreground". */
    private void allowForeground(Activity home) {
        AppDriver.click(home, "actionSetting");
        Activity setting = AppDriver.next(home);
        AppDriver.click(setting, "locationHelp");
        Activity help = AppDriver.next(setting);
        ((CheckBox) AppDriver.view(help, "active_checkbox")).setChecked(true);
    }

    /** The app's own process is no longer running (the keep-alive parts run in ":live"). */
    private void mainProcessGone() {
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
    }

    private void logoutFromAccountPage(Activity home) {
        AppDriver.click(home, "actionSetting");
        Activity setting = AppDriver.next(home);
        AppDriver.click(setting, "accountManage");
        Activity account = AppDriver.next(setting);
        AppDriver.click(account, "accountSwitch");
        ShadowDialog.getLatestDialog().findViewById(
                app.getResources().getIdentifier("alert_confirm_dialog_confirm_btn", "id", app.getPackageName())).performClick();
    }

    @Test
    public void aOnePixelPageIsShownWhileTheScreenIsOff() {
        AppDriver.home("zhangsan", "123456");
        startedScreen(Void.class);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.idle(200);
        Intent pixel = startedScreen(KeepLiveActivity.class);
        assertNotNull(pixel);
        Activity page = AppDriver.open(pixel);
        assertEquals(1, page.getWindow().getAttributes().width);
        assertEquals(1, page.getWindow().getAttributes().height);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppDriver.idle(200);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theKeepAliveJobReopensHomeOnlyWhenTheAppIsGoneAndTheDriverAllowedIt() {
        Activity home = AppDriver.home("zhangsan", "123456");
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPersisted());
        AliveJobService service = Robolectric.buildService(AliveJobService.class).create().get();
        mainProcessGone();
        startedScreen(Void.class);
        service.onStartJob(null);
        AppDriver.idle(200);
        assertNull(startedScreen(MainLinkedActivity.class));
        allowForeground(home);
        startedScreen(Void.class);
        service.onStartJob(null);
        AppDriver.idle(200);
        assertNotNull(startedScreen(MainLinkedActivity.class));
    }

    @Test
    public void theSilentLoopPlaysAndComesBackWhenEnded() {
        AppDriver.home("zhangsan", "123456");
        host.run();
        PlayerMusicService music = host.get(PlayerMusicService.class);
        MediaPlayer player = ReflectionHelpers.getField(music, "player");
        assertTrue(player.isLooping());
        assertTrue(AppDriver.await(2000, () -> shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED));
        host.kill(PlayerMusicService.class);
        host.run();
        assertNotNull(host.get(PlayerMusicService.class));
    }

    @Test
    public void theDaemonRunsInTheForegroundWithoutLeavingItsNotice() {
        Activity home = AppDriver.home("zhangsan", "123456");
        host.run();
        DaemonService daemon = host.get(DaemonService.class);
        assertEquals(100, shadowOf(daemon).getLastForegroundNotificationId());
        // CancelNoticeService takes the same notice as its own and goes a second later, taking it along.
        assertTrue(host.await(3000, () -> host.get(CancelNoticeService.class) == null));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100));
        assertNotNull(host.get(DaemonService.class));
        logoutFromAccountPage(home);
        assertTrue(host.await(6000, () -> host.get(DaemonService.class) == null));
    }

    @Test
    public void afterABootTheAppIsBroughtBackOnlyIfTheDriverAllowedIt() {
        Activity home = AppDriver.home("zhangsan", "123456");
        mainProcessGone();
        startedScreen(Void.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle(200);
        assertNull(startedScreen(MainLinkedActivity.class));
        allowForeground(home);
        startedScreen(Void.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.idle(200);
        assertNotNull(startedScreen(MainLinkedActivity.class));
        assertFalse(home.isFinishing());
    }
}

package com.melnolix.wllinked.applogs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.melnolix.android.common.component.database.mapping.URIField;
import com.melnolix.wllinked.database.provider.MelnoLixDriverProvider;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Track logs kept in the local database through the content provider: open, being uploaded, gone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppTrackLogDaoTest {

    private static AppTrackLog log(String type, String time) {
        AppTrackLog log = new AppTrackLog();
        log.setType(type);
        log.setContent("");
        log.setPostionTime(time);
        return log;
    }

    @Before
    public void freshDao() throws Exception {
        // the DAO keeps the resolver of the first context it was given
        java.lang.reflect.Field instance = AppTrackLogDao.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void openLogsAreMarkedWhileUploadingAndDeletedOnceAcknowledged() {
        Robolectric.setupContentProvider(MelnoLixDriverProvider.class, URIField.AUTHORITY);
        AppTrackLogDao dao = AppTrackLogDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert(log("APP_SLEEP_TIME", "2026-12-16 09:00:00"), "U1");
        dao.insert(log("APP_ACTIVATE_TIME", "2026-12-16 10:00:00"), "U1");
        dao.insert(log("GPS_OPEN_TIME", "2026-12-16 11:00:00"), "U2");

        List<AppTrackLog> open = dao.queryOpenLogs("U1");
        assertEquals(2, open.size());
        assertEquals("APP_ACTIVATE_TIME", open.get(0).getType());

        dao.markActioning(open, "U1");
        assertEquals(0, dao.queryOpenLogs("U1").size());
        dao.markOpen("U1");
        assertEquals(2, dao.queryOpenLogs("U1").size());

        dao.markActioning(dao.queryOpenLogs("U1"), "U1");
        dao.deleteActioning("U1");
        dao.markOpen("U1");
        assertEquals(0, dao.queryOpenLogs("U1").size());
        assertEquals(1, dao.queryOpenLogs("U2").size());
    }

    @Test
    public void aDatabaseLeftByVersionTwoKeepsTrackLogsOnceUpgraded() {
        // the layout version 2 of the app left on the device: the message tables, no track log table yet
        File file = RuntimeEnvironment.getApplication().getDatabasePath("Melnolix_Android_Common_DB.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE message_session(sessionId LONG PRIMARY KEY,userId varchar(50),tilte varchar(50),"
                + "content varchar(1000),imageName varchar(100),updateTime LONG,status varchar(10),pushStatus varchar(10),"
                + "exTitle varchar(100),beEternal integer,messageNum varchar(20))");
        old.execSQL("CREATE TABLE message(messageId LONG PRIMARY KEY,sessionId LONG,tilte varchar(50),content varchar(2000),"
                + "imageName varchar(100),type varchar(10),validTime LONG,createTime LONG,finishTime LONG,status varchar(10))");
        old.setVersion(2);
        old.close();

        Robolectric.setupContentProvider(MelnoLixDriverProvider.class, URIField.AUTHORITY);
        AppTrackLogDao dao = AppTrackLogDao.getInstance(RuntimeEnvironment.getApplication());
        dao.insert(log("APP_SLEEP_TIME", "2026-12-16 09:00:00"), "U1");
        assertEquals(1, dao.queryOpenLogs("U1").size());
    }
}

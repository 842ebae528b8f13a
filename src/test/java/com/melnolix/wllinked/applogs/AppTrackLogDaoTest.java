package com.melnolix.wllinked.applogs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melnolix.android.common.component.database.mapping.URIField;
import com.melnolix.wllinked.database.provider.MelnoLixDriverProvider;

import java.util.List;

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
}

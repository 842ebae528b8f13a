package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.database.provider.MelnoLixDriverProvider;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.util.JSONUtils;

import app.session.MessageSessionManager;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

    private static final String SESSIONS = "[{\"sessionId\":5,\"title\":\"通知\",\"name\":\"平台\",\"imageName\":\"notice\","
            + "\"updateTime\":1700000000123,\"content\":\"<b>a</b>\",\"messageNum\":\"1\",\"messages\":[{\"messageId\":51,"
            + "\"type\":\"0\",\"message\":\"m\",\"createTime\":1700000000100,\"status\":\"OPEN\"}]},"
            + "{\"sessionId\":6,\"name\":\"平台\",\"imageName\":\"notice\",\"updateTime\":1700000000200}]";

    private Context context;

    @Before
    public void setUp() throws Exception {
        // the DAOs keep the resolver of the first context they were given
        for (Class<?> dao : new Class<?>[] { MessageDao.class, MessageSessionDao.class }) {
            java.lang.reflect.Field instance = dao.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MelnoLixDriverProvider.class, "com.melnolix.wllinked.provider");
        SPUtils.putValueToSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "u1");
        MessageSessionManager.resetInstance();
    }

    @Test
    public void savesPagesAndDeletesSessions() {
        List<DMessageSession> pulled = JSONUtils.getDMessageSessionList(SESSIONS);
        assertEquals("5,6", MessageSessionManager.getInstance().saveSessions(pulled, context));
        // saving the same sessions again replaces them in the cache
        MessageSessionManager.getInstance().saveSessions(JSONUtils.getDMessageSessionList(SESSIONS), context);
        assertEquals(2, MessageSessionManager.getInstance().getSessions().size());

        List<DMessageSession> latest = MessageSessionDao.getInstance(context).querySessionsLatest(30);
        assertEquals(2, latest.size());
        assertEquals(Long.valueOf(6), latest.get(0).getSessionId());
        DMessage message = latest.get(1).getMessages().get(0);
        assertEquals("1700000000100", message.getTimestamp());

        assertEquals(1, MessageDao.getInstance(context).queryMessagesPage("5", 0, 10).size());

        MessageSessionManager.getInstance().deleteSession(5L, context);
        assertEquals(1, MessageSessionDao.getInstance(context).querySessionsLatest(30).size());
        assertEquals(0, MessageDao.getInstance(context).queryMessagesPage("5", 0, 10).size());

        // a session without an update time (as read back from a stored 0) sorts with the others
        DMessageSession undated = new DMessageSession();
        undated.setSessionId(7L);
        undated.setImageName("notice");
        MessageSessionManager.getInstance().saveSessions(java.util.Collections.singletonList(undated), context);
        assertNotNull(MessageSessionManager.getInstance().getFirstSession());
        assertNotNull(MessageSessionManager.getInstance().getLastSession());
    }
}

package app.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.activity.BasicActivity;
import com.melnolix.wllinked.database.provider.MelnoLixDriverProvider;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.receiver.PushMessageReceiver;
import com.melnolix.wllinked.util.JSONUtils;

import app.session.MessageSessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageStoreTest {

    private static final String SESSIONS = "[{\"sessionId\":5,\"title\":\"通知\",\"name\":\"平台\",\"imageName\":\"notice\","
            + "\"updateTime\":1700000000123,\"content\":\"<b>a</b>\",\"messageNum\":\"1\",\"messages\":[{\"messageId\":51,"
            + "\"type\":\"0\",\"message\":\"m\",\"createTime\":1700000000100,\"status\":\"OPEN\"}]},"
            + "{\"sessionId\":6,\"name\":\"平台\",\"imageName\":\"notice\",\"updateTime\":1700000000200}]";

    private Context context;
    private final List<Intent> received = new ArrayList<Intent>();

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

        List<DMessageSession> older = MessageSessionDao.getInstance(context)
                .querySessionsUpdatedBefore(new Date(1700000000200L), 10);
        assertEquals(1, older.size());
        assertEquals(Long.valueOf(5), older.get(0).getSessionId());
        assertEquals(1, MessageDao.getInstance(context).queryMessagesPage("5", 0, 10).size());

        MessageSessionManager.getInstance().deleteSession(5L, context);
        assertEquals(1, MessageSessionDao.getInstance(context).querySessionsLatest(30).size());
        assertEquals(0, MessageDao.getInstance(context).queryMessagesPage("5", 0, 10).size());
    }

    @Test
    public void pushTurnsIntoLocalBroadcasts() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        };
        IntentFilter filter = new IntentFilter(BasicActivity.pullMessageAction);
        filter.addAction(BasicActivity.deleteMessageAction);
        filter.addAction(BasicActivity.pushMessageLogoutAction);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);

        Intent push = new Intent("com.alibaba.sdk.android.push.RECEIVE");
        push.putExtra("title", "通知");
        push.putExtra("extraMap", "{\"type\":\"notice\",\"session\":\"{\\\"sessionId\\\":9,\\\"imageName\\\":\\\"notice\\\"}\"}");
        new PushMessageReceiver().onReceive(context, push);
        PushMessageReceiver.dispatch(context, "delete", "9", null);
        PushMessageReceiver.dispatch(context, "loginOut", null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, received.size());
        assertEquals(BasicActivity.pullMessageAction, received.get(0).getAction());
        assertEquals("9", received.get(1).getStringExtra("DELETE_MESSAGE_KEY"));
        assertEquals(BasicActivity.pushMessageLogoutAction, received.get(2).getAction());
        assertTrue(MessageSessionDao.getInstance(context).existsSession(9L));
        assertEquals(1, MessageSessionManager.getInstance().countUnfinished());
    }
}

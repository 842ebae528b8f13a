package com.melnolix.wllinked.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppDriver.await;
import static testsupport.AppDriver.home;
import static testsupport.AppDriver.loginFromStart;
import static testsupport.AppDriver.next;
import static testsupport.AppDriver.start;
import static testsupport.AppDriver.texts;
import static testsupport.AppDriver.type;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/** The start job: launcher page, login, what's-new pages, home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Rule
    public ExternalResource server = AppDriver.server();

    @Test
    public void withNothingStoredTheStartPageLeadsToLogin() {
        assertTrue(next(start()) instanceof LoginActivity);
    }

    @Test
    public void loginShowsWhatsNewThenHomeWithItsMenu() {
        Activity whatsNew = next(loginFromStart("zhangsan", "123456"));
        assertTrue(whatsNew instanceof WhatsNewActivity);
        ((WhatsNewActivity) whatsNew).startbutton(null);
        Activity home = next(whatsNew);
        assertTrue(home instanceof MainLinkedActivity);
        String shown = texts(home);
        assertTrue(shown, shown.contains("确认到达") && shown.contains("节点扫描"));
    }

    @Test
    public void anEmptyNameIsRefusedBeforeAnyRequest() {
        Activity login = next(start());
        type(login, "login_passwd_edit", "123456");
        AppDriver.click(login, "login_mainlinked");
        AppDriver.idle(2000);
        assertNull(AppDriver.started(login));
        assertFalse(AppDriver.stateOf().calls.toString(), AppDriver.stateOf().calls.stream().anyMatch(p -> p.endsWith("login.56linked")));
    }

    @Test
    public void aFirstLoginDriverIsSentToChangeThePassword() {
        assertTrue(next(loginFromStart("lisi", "654321")) instanceof ModifyPasswordActivity);
    }
}

package com.melnolix.android.common.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melnolix.android.common.activity.RecordingActivity;
import com.melnolix.android.common.utils.SPUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import app.driver.CompanyRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request class of the app posts its form to the server at webUrl and the reply reaches the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseBusinessRequestTest {

    private static final String SP = "melnoLix_Driver_Client_SP";

    private HttpServer server;
    private final CountDownLatch received = new CountDownLatch(1);
    private volatile String method;
    private volatile String path;
    private volatile String clientHeader;
    private volatile String body;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                method = exchange.getRequestMethod();
                path = exchange.getRequestURI().getPath();
                clientHeader = exchange.getRequestHeaders().getFirst("X-Client");
                body = read(exchange.getRequestBody());
                byte[] reply = "{\"type\":\"1\",\"message\":\"ok\",\"value\":\"\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
                received.countDown();
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void paramsHeadersAndSignReachTheServerAndTheReplyReachesTheScreen() throws Exception {
        RecordingActivity activity = Robolectric.buildActivity(RecordingActivity.class).create().get();
        SPUtils.putValueToSP(activity, SP, "webUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SPUtils.putValueToSP(activity, SP, "IS_LOGIN_SUCCESS", "true");

        CompanyRequest request = new CompanyRequest(activity, 31, activity.httpLoadListener);
        request.mParamsMap.put("ticket", "T-1");
        request.mHeaderParamsMap.put("X-Client", "driver");
        request.getCompanyComponent("U1", "C9", "DRIVER", "");

        assertTrue(received.await(10, TimeUnit.SECONDS));
        assertEquals("POST", method);
        assertEquals("/pages/WlUserSecurityV2/getCompanyComponent.56linked", path);
        assertEquals("driver", clientHeader);
        Map<String, String> form = parseForm(body);
        assertEquals("U1", form.get("userId"));
        assertEquals("C9", form.get("companyId"));
        assertEquals("DRIVER", form.get("appType"));
        assertEquals("T-1", form.get("ticket"));
        assertEquals(md5Upper("appType=DRIVER&companyId=C9&ticket=T-1&userId=U1&ticket=T-1"), form.get("sign"));

        long end = System.currentTimeMillis() + 10000;
        while (activity.calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[success:31:ok]", activity.calls.toString());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String md5Upper(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest)).toUpperCase();
    }
}

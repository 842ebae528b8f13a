// Stand-in for the platform's servers (business server at webUrl, location servers at lbsUrl and
// ehubURL, upgrade server, HTML pages), which can't be had here. A small program on the JDK's
// HTTP server, on 127.0.0.1 at a port from a setting, holding its state in memory, seeded from
// the JSON files of stubs/server/data/ (one an area). Each answer is computed from the request and the state, in the
// envelope the app parses: {"type":"1","message":...,"value":...}.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StandInServer {

    /** The port the manifest's meta-data points at; -Dstub.server.port=N or the first argument overrides it. */
    public static final int DEFAULT_PORT = 8765;

    /** One call: its path, its form or query fields, the files of a multipart body and the headers. */
    public static class Call {
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        public String get(String key) {
            return params.get(key);
        }

        /** A field the call must carry: a missing or empty one ends the call with an error answer. */
        public String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Refusal("缺少参数 " + key);
            }
            return v;
        }
    }

    /** An answer: a body and its content type. */
    public static class Reply {
        final byte[] body;
        final String contentType;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }

        /** Adds an HTTP header to the answer (some callers read their result from headers). */
        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** Thrown by a route to refuse a call with a message (type "0"). */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    public interface Route {
        Reply answer(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final State state;
    /** The path of every call served, in order. */
    public final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    /** Every call served (path and fields), in order. */
    public final java.util.List<Call> served = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    public StandInServer(int port, File seedDir) throws IOException, InterruptedException {
        state = State.load(seedDir);
        http = bind(port);
        http.createContext("/", this::handle);
        http.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        ShellRoutes.register(this);
        OrdersRoutes.register(this);
        LocationRoutes.register(this);
        MessagesRoutes.register(this);
        ScanRoutes.register(this);
        DeliveryRoutes.register(this);
    }

    /** Starts a server on the default port (or -Dstub.server.port) with the seed data. */
    public static StandInServer start() throws IOException {
        return start(Integer.getInteger("stub.server.port", DEFAULT_PORT));
    }

    public static StandInServer start(int port) throws IOException {
        try {
            StandInServer server = new StandInServer(port, new File(System.getProperty("stub.server.data",
                    "stubs/server/data")));
            server.http.start();
            return server;
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Binds the port; while another run on this machine holds it, waits for it (up to 5 minutes). */
    private static HttpServer bind(int port) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (java.net.BindException busy) {
                if (i >= 1500) {
                    throw busy;
                }
                Thread.sleep(200);
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** Thrown by a route that leaves the call to the route registered before it on the same path. */
    public static class Pass extends RuntimeException {
        public Pass() {
            super(null, null, false, false);
        }
    }

    /** Serves a path, for the location server under lbs/ or ehub/ too. Areas may share a path: a
     *  later route that throws {@link Pass} hands the call to the earlier one. */
    public void route(String path, Route route) {
        Route earlier = routes.get(path);
        routes.put(path, earlier == null ? route : call -> {
            try {
                return route.answer(call);
            } catch (Pass pass) {
                return earlier.answer(call);
            }
        });
    }

    /** Serves one method of pages/WlRemoteV2/remote.56linked (and its older twin WlRemote). */
    public void remote(String method, Route route) {
        routes.put("remote:" + method, route);
    }

    // ---- envelopes

    public static Reply ok(Object message) {
        return envelope("1", message, "");
    }

    public static Reply envelope(String type, Object message, Object value) {
        Map<String, String> env = new LinkedHashMap<>();
        env.put("type", type);
        env.put("message", text(message));
        env.put("value", text(value));
        return json(env);
    }

    public static Reply json(Object body) {
        return new Reply(GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8");
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(body, contentType);
    }

    /** A message or value travels as text: JSON payloads are sent as a JSON string. */
    static String text(Object o) {
        if (o == null) {
            return "";
        }
        return o instanceof String ? (String) o : GSON.toJson(o);
    }

    // ---- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Call call = new Call();
        try {
            // The raw text: for "//pages/..." URI.getPath() would take "pages" as a host.
            call.path = ex.getRequestURI().toString().replaceFirst("[?#].*", "").replaceAll("/+", "/").replaceFirst("^/", "");
            ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, call);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            }
            calls.add(call.path);
            served.add(call);
            Route route = routes.get(call.path);
            if (route == null && (call.path.endsWith("remote.56linked") || call.path.endsWith("remote.linkhub"))) {
                // The method is a form field, or for some callers an HTTP header.
                route = routes.get("remote:" + (call.get("method") != null ? call.get("method") : call.headers.get("method")));
            }
            if (route == null) {
                reply = envelope("0", "未知的请求：" + call.path
                        + (call.get("method") != null ? " method=" + call.get("method") : ""), "");
            } else {
                synchronized (state) {
                    reply = route.answer(call);
                }
            }
        } catch (Pass p) {
            reply = envelope("0", "未知的请求：" + call.path
                    + (call.get("method") != null ? " method=" + call.get("method") : ""), "");
        } catch (Refusal r) {
            reply = envelope("0", r.getMessage(), "");
        } catch (Exception e) {
            e.printStackTrace();
            reply = envelope("0", "服务器异常：" + e, "");
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(200, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.server.port", DEFAULT_PORT);
        StandInServer server = start(port);
        System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
    }
}

// Part of the stand-in server (see StandInServer): the message centre calls. Sessions
// (messageSessions), their messages (messages) and the withdrawals still to be delivered
// (messageTasks) are kept per driver; a session is FINISH when all its messages are.
package stubs.server;

import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class MessagesRoutes {

    private static final int PAGE = 10;

    private MessagesRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String base = "pages/WlMessageV2/";

        server.route(base + "pullSessionList.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String type = call.need("type");
            if (!"DOWN".equals(type) && !"UP".equals(type)) {
                throw new StandInServer.Refusal("type 只能是 DOWN 或 UP");
            }
            long stamp = time(call.get("timestamp"));
            List<Map<String, Object>> page = sessionsOf(state, userId).stream()
                    .filter(s -> stamp < 0 || ("DOWN".equals(type) ? num(s, "updateTime") > stamp : num(s, "updateTime") < stamp))
                    .limit(PAGE).collect(Collectors.toList());
            List<Object> pulled = new ArrayList<>();
            for (Map<String, Object> s : page) {
                pulled.add(session(server, state, s));
            }
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> t : state.rows("messageTasks")) {
                if (userId.equals(str(t, "userId")) && !Boolean.TRUE.equals(t.get("received"))) {
                    Map<String, Object> task = new LinkedHashMap<>();
                    for (String k : new String[] {"taskId", "sessionId", "messageId"}) {
                        task.put(k, num(t, k));
                    }
                    task.put("type", str(t, "type"));
                    task.put("wlId", str(t, "wlId"));
                    task.put("beDeleteSession", Boolean.TRUE.equals(t.get("beDeleteSession")));
                    tasks.add(task);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("pullSessionList", pulled);
            answer.put("delMessageList", tasks);
            return ok(answer);
        });

        server.route(base + "updateReceiveMessage.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            List<Map<String, Object>> sessions = ownSessions(state, userId, ids(call.get("sessionIds")));
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (String id : ids(call.get("taskIds"))) {
                Map<String, Object> task = state.find("messageTasks", "taskId", id);
                if (task == null || !userId.equals(str(task, "userId"))) {
                    throw new StandInServer.Refusal("任务不存在：" + id);
                }
                tasks.add(task);
            }
            sessions.forEach(s -> s.put("pushStatus", "RECEIVED"));
            tasks.forEach(t -> t.put("received", Boolean.TRUE));
            return ok("");
        });

        server.remote("finishNoticeSessionByIds", call -> {
            String userId = str(state.driver(call), "userId");
            for (Map<String, Object> s : ownSessions(state, userId, need(ids(call.need("ids"))))) {
                for (Map<String, Object> m : messagesOf(state, s)) {
                    finish(m);
                }
            }
            return ok("");
        });

        server.remote("deleteSessionByIds", call -> {
            String userId = str(state.driver(call), "userId");
            for (Map<String, Object> s : ownSessions(state, userId, need(ids(call.need("ids"))))) {
                state.rows("messages").removeAll(messagesOf(state, s));
                state.rows("messageSessions").remove(s);
            }
            return ok("");
        });

        server.remote("getMessageBySessionId", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> session = ownSessions(state, userId, need(ids(call.need("sessionId")))).get(0);
            int pageNo;
            try {
                pageNo = Integer.parseInt(call.need("pageNo"));
            } catch (NumberFormatException e) {
                throw new StandInServer.Refusal("页码不正确");
            }
            if (pageNo < 0) {
                throw new StandInServer.Refusal("页码不正确");
            }
            long stamp = time(call.get("timestamp"));
            List<Map<String, Object>> rows = messagesOf(state, session);
            // later pages follow the oldest message the device holds; without one, the page number counts
            if (pageNo > 0 && stamp >= 0) {
                rows = rows.stream().filter(m -> num(m, "createTime") < stamp).limit(PAGE).collect(Collectors.toList());
            } else {
                rows = rows.stream().skip((long) pageNo * PAGE).limit(PAGE).collect(Collectors.toList());
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : rows) {
                out.add(message(server, m));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("messages", out);
            return ok(answer);
        });

        server.remote("remoteCommit", call -> {
            String userId = str(state.driver(call), "userId");
            String messageId;
            try {
                messageId = new Gson().fromJson(call.need("data"), JsonObject.class).get("messageId").getAsString();
            } catch (RuntimeException e) {
                throw new StandInServer.Refusal("消息数据不正确");
            }
            Map<String, Object> message = ownMessage(state, userId, messageId);
            finish(message);
            Map<String, Object> session = state.find("messageSessions", "sessionId", str(message, "sessionId"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("sessionId", num(message, "sessionId"));
            answer.put("messageId", num(message, "messageId"));
            answer.put("status", "FINISH".equals(status(state, session)) ? "1" : "0");
            answer.put("messageStatus", "1");
            return ok(answer);
        });

        server.route("pages/WlDriverV2/transactionConfirm.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> message = ownMessage(state, userId, call.need("messageId"));
            if (!str(message, "sessionId").equals(call.need("sessionId"))) {
                throw new StandInServer.Refusal("消息不属于该会话");
            }
            if (str(message, "transactionUrl").isEmpty()) {
                throw new StandInServer.Refusal("该消息没有需要确认的事务");
            }
            if ("FINISH".equals(str(message, "status"))) {
                throw new StandInServer.Refusal("该事务已确认");
            }
            String umessage = call.get("umessage");
            if (umessage != null && !umessage.isEmpty()) {
                try {
                    message.put("uis", new Gson().fromJson(umessage, Map.class).get("uis"));
                } catch (RuntimeException e) {
                    throw new StandInServer.Refusal("确认数据不正确");
                }
            }
            finish(message);
            return ok("确认成功");
        });

        // the transaction pages the messages link to: a contract PDF or a web page
        for (Map<String, Object> m : state.rows("messages")) {
            String path = str(m, "transactionUrl");
            if (path.isEmpty()) {
                continue;
            }
            server.route(path, call -> {
                Map<String, Object> message = state.find("messages", "transactionUrl", path);
                if (message == null) {
                    throw new StandInServer.Refusal("页面不存在");
                }
                if (path.endsWith(".pdf")) {
                    return StandInServer.bytes(DeliveryRoutes.pdf(1, str(message, "message")), "application/pdf");
                }
                String html = "<html><head><meta charset=\"utf-8\"><title>" + str(message, "transactionName")
                        + "</title></head><body><h3>" + str(message, "title") + "</h3><p>" + str(message, "message")
                        + "</p></body></html>";
                return StandInServer.bytes(html.getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
            });
        }
    }

    // ---- rows

    private static List<Map<String, Object>> sessionsOf(State state, String userId) {
        return state.rows("messageSessions").stream().filter(s -> userId.equals(str(s, "userId")))
                .sorted(Comparator.comparingLong((Map<String, Object> s) -> num(s, "updateTime")).reversed())
                .collect(Collectors.toList());
    }

    private static List<Map<String, Object>> messagesOf(State state, Map<String, Object> session) {
        String id = str(session, "sessionId");
        return state.rows("messages").stream().filter(m -> id.equals(str(m, "sessionId")))
                .sorted(Comparator.comparingLong((Map<String, Object> m) -> num(m, "createTime")).reversed())
                .collect(Collectors.toList());
    }

    /** The driver's sessions of these ids, or a refusal naming the first that is not one. */
    private static List<Map<String, Object>> ownSessions(State state, String userId, List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> s = state.find("messageSessions", "sessionId", id);
            if (s == null || !userId.equals(str(s, "userId"))) {
                throw new StandInServer.Refusal("会话不存在：" + id);
            }
            out.add(s);
        }
        return out;
    }

    private static Map<String, Object> ownMessage(State state, String userId, String messageId) {
        Map<String, Object> m = state.find("messages", "messageId", messageId);
        Map<String, Object> s = m == null ? null : state.find("messageSessions", "sessionId", str(m, "sessionId"));
        if (s == null || !userId.equals(str(s, "userId"))) {
            throw new StandInServer.Refusal("消息不存在：" + messageId);
        }
        return m;
    }

    private static void finish(Map<String, Object> message) {
        if (!"FINISH".equals(str(message, "status"))) {
            message.put("status", "FINISH");
            message.put("finishTime", (double) System.currentTimeMillis());
        }
    }

    private static String status(State state, Map<String, Object> session) {
        return messagesOf(state, session).stream().allMatch(m -> "FINISH".equals(str(m, "status"))) ? "FINISH" : "OPEN";
    }

    // ---- answers

    private static Map<String, Object> session(StandInServer server, State state, Map<String, Object> s) {
        List<Map<String, Object>> messages = messagesOf(state, s);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sessionId", num(s, "sessionId"));
        for (String k : new String[] {"title", "name", "imageName", "pushStatus", "content"}) {
            out.put(k, str(s, k));
        }
        out.put("status", status(state, s));
        out.put("updateTime", num(s, "updateTime"));
        out.put("beEternal", Boolean.TRUE.equals(s.get("beEternal")));
        out.put("messageNum", String.valueOf(messages.stream().filter(m -> !"FINISH".equals(str(m, "status"))).count()));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> m : messages.subList(0, Math.min(PAGE, messages.size()))) {
            Map<String, Object> message = message(server, m);
            message.put("uis", m.get("uis") == null ? new ArrayList<>() : m.get("uis"));
            list.add(message);
        }
        out.put("messages", list);
        return out;
    }

    private static Map<String, Object> message(StandInServer server, Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("messageId", num(m, "messageId"));
        for (String k : new String[] {"title", "type", "imageName", "message", "status", "transactionName"}) {
            out.put(k, str(m, k));
        }
        for (String k : new String[] {"validTime", "createTime", "finishTime"}) {
            out.put(k, num(m, k));
        }
        String url = str(m, "transactionUrl");
        out.put("transactionUrl", url.isEmpty() ? "" : "http://127.0.0.1:" + server.port() + "/" + url);
        return out;
    }

    // ---- values

    private static long num(Map<String, Object> row, String field) {
        String v = str(row, field);
        return v.isEmpty() ? 0L : Long.parseLong(v);
    }

    /** A time in ms sent as text; -1 when none is sent. */
    private static long time(String text) {
        if (text == null || text.isEmpty()) {
            return -1;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("时间戳不正确：" + text);
        }
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static List<String> need(List<String> ids) {
        if (ids.isEmpty()) {
            throw new StandInServer.Refusal("请选择消息");
        }
        return ids;
    }
}

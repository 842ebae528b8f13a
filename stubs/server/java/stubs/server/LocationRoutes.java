// Part of the stand-in server (see StandInServer): the location calls. The location hub
// (ehubURL + "ss/server") takes batches of positions and answers in HTTP headers (Status, content),
// not in the type/message envelope; the heartbeat (upGpsLocation, its fields sent as HTTP headers)
// tells whether the driver is still logged in; the MT_LBS live position goes to lbsUrl.
package stubs.server;

import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LocationRoutes {

    private LocationRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;

        // Positions of one driver; the organisation is known by its business type and apiKey
        // (MD5 of orgId + authKey). The answer carries the organisation's collection interval.
        server.route("ehub/ss/server", call -> {
            Map<String, Object> org = state.find("lbsOrgs", "bizType", call.headers.get("biztype"));
            try {
                if (org == null || !md5(str(org, "orgId") + str(org, "authKey")).equalsIgnoreCase(call.headers.get("apikey"))) {
                    throw new StandInServer.Refusal("apiKey invalid");
                }
                String sequence = call.headers.get("sequencekey");
                String userId = sequence == null ? null : sequence.replaceFirst("^APP_LOCATION_", "");
                state.need("drivers", "userId", userId, "unknown driver");
                List<Map<String, Object>> batch = new Gson().fromJson(call.need("content"),
                        new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                for (Map<String, Object> position : batch) {
                    if (!userId.equals(str(position, "deviceId")) || position.get("latitude") == null
                            || position.get("longitude") == null || str(position, "locationTime").isEmpty()) {
                        throw new StandInServer.Refusal("bad position " + position);
                    }
                }
                state.rows("positions").addAll(batch);
            } catch (StandInServer.Refusal | com.google.gson.JsonParseException e) {
                return hub("0", e.getMessage(), org);
            }
            return hub("1", "success", org);
        });

        // Heartbeat: status 1 while the driver holds a login, else 0 (the app then logs out).
        server.remote("upGpsLocation", call -> {
            String userId = URLDecoder.decode(String.valueOf(call.headers.get("userid")), "UTF-8");
            Map<String, Object> driver = state.need("drivers", "userId", userId, "用户不存在");
            driver.put("isGPS", URLDecoder.decode(String.valueOf(call.headers.get("isgps")), "UTF-8"));
            driver.put("heartbeats", ((Number) driver.getOrDefault("heartbeats", 0)).intValue() + 1);
            Map<String, Integer> status = new LinkedHashMap<>();
            status.put("status", state.logins.containsKey(userId) ? 1 : 0);
            return ok(status);
        });

        // MT_LBS live position (VehicleStatus JSON); only HTTP 200 matters to the app.
        server.route("lbs/tms/locationData.tms", call -> {
            if (!"auto_upload_location_servicer".equals(call.get("action"))) {
                throw new StandInServer.Refusal("unknown action " + call.get("action"));
            }
            JsonObject status = new JsonParser().parse(call.need("locationFormData")).getAsJsonObject();
            JsonElement coordinates = status.getAsJsonObject("position").get("coordinates");
            state.need("drivers", "userId", status.get("loginId").getAsString(), "用户不存在");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("deviceId", status.get("loginId").getAsString());
            row.put("latitude", coordinates.getAsJsonObject().get("latitude").getAsDouble());
            row.put("longitude", coordinates.getAsJsonObject().get("longitude").getAsDouble());
            state.rows("positions").add(row);
            return ok("");
        });
    }

    private static StandInServer.Reply hub(String status, String content, Map<String, Object> org) {
        JsonObject body = new JsonObject();
        if (org != null) {
            JsonObject data = new JsonObject();
            data.addProperty("locationInterval", Integer.parseInt(str(org, "locationInterval")));
            body.addProperty("data", data.toString());
        }
        body.addProperty("message", content);
        return StandInServer.bytes(body.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=UTF-8")
                .header("Status", status).header("content", "1".equals(status) ? content : "fail");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

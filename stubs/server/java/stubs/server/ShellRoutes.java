// Part of the stand-in server (see StandInServer): the start, login and account calls.
package stubs.server;

import static stubs.server.StandInServer.envelope;
import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class ShellRoutes {

    private ShellRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String user = "pages/WlUserSecurityV2/";

        server.route(user + "getURL.56linked", call -> {
            call.need("appType");
            String base = "http://127.0.0.1:" + server.port() + "/";
            Map<String, String> urls = new LinkedHashMap<>();
            urls.put("serviceURL", base);
            urls.put("lbsURL", base + "lbs/");
            urls.put("ehubURL", base + "ehub/");
            urls.put("imageURL", base + "image/");
            urls.put("htmlURL", base + "html/");
            return ok(urls);
        });

        server.route(user + "login.56linked", call -> {
            Map<String, Object> driver = state.find("drivers", "userId", call.need("userId"));
            if (driver == null || !str(driver, "password").equals(call.get("password"))) {
                throw new StandInServer.Refusal("用户名或密码错误");
            }
            String userId = str(driver, "userId");
            String device = call.get("deviceId");
            String holder = state.logins.get(userId);
            if ("1".equals(call.get("isConfirm")) && holder != null && !holder.equals(device)) {
                return envelope("2", "该账号已在其他设备登录，是否继续登录？", "");
            }
            state.logins.put(userId, device == null ? "" : device);
            String ticket = UUID.randomUUID().toString().replace("-", "");
            state.tickets.put(ticket, userId);
            Map<String, String> info = new LinkedHashMap<>();
            for (String k : new String[] {"userId", "name", "type", "mobile", "address", "email", "vehicleNo",
                    "locationUploadInterval", "departed", "confirmation"}) {
                info.put(k, str(driver, k));
            }
            info.put("ticket", ticket);
            info.put("validTime", String.valueOf(System.currentTimeMillis() + 24 * 3600 * 1000L));
            info.put("isFirstLogin", Boolean.TRUE.equals(driver.get("firstLogin")) ? "1" : "0");
            return ok(info);
        });

        server.route(user + "loginOut.56linked", call -> {
            state.driver(call);
            state.logins.remove(call.get("userId"));
            return ok("退出成功");
        });

        server.route(user + "checkAgreementVersion.56linked", call ->
                ok(Boolean.TRUE.equals(state.driver(call).get("agreed")) ? "success" : "fail"));

        server.route(user + "storeAgreementVersion.56linked", call -> {
            state.driver(call).put("agreed", Boolean.TRUE);
            return ok("success");
        });

        server.route(user + "getCompanyComponent.56linked", call -> {
            Map<String, Object> driver = state.driver(call);
            Map<String, String> flags = new LinkedHashMap<>();
            flags.put("departed", str(driver, "departed"));
            flags.put("confirmation", str(driver, "confirmation"));
            return ok(flags);
        });

        server.route("pages/WlCommonV2/getProvinceCityList.56linked", call -> {
            state.driver(call);
            Map<String, Object> lists = new LinkedHashMap<>();
            lists.put("provinceList", state.rows("provinces"));
            lists.put("cityList", state.rows("cities"));
            return ok(lists);
        });

        server.remote("updatePassword", call -> {
            Map<String, Object> driver = state.driver(call);
            if (!str(driver, "password").equals(call.get("password"))) {
                throw new StandInServer.Refusal("原密码错误");
            }
            if (!call.need("newPassword").equals(call.get("newRepeatPassword"))) {
                throw new StandInServer.Refusal("两次输入的新密码不一致");
            }
            driver.put("password", call.get("newPassword"));
            driver.put("firstLogin", Boolean.FALSE);
            return ok("密码修改成功");
        });

        server.remote("upAppTracklog", call -> {
            state.driver(call);
            state.rows("trackLogs").add(new LinkedHashMap<String, Object>(call.params));
            return ok("");
        });
    }
}

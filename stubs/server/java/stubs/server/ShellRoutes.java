// Part of the stand-in server (see StandInServer): the start, login and account calls, verify
// codes, driver invites, feedback, business-card images, the help page and the upgrade server.
package stubs.server;

import static stubs.server.StandInServer.envelope;
import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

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
            if (driver == null) {
                throw new StandInServer.Refusal("用户名或密码错误");
            }
            // After three wrong passwords in a row a captcha is required: its digits travel Base64-coded.
            Object captcha = driver.get("captcha");
            boolean captchaOk = captcha == null || captcha.equals(call.get("verifyCodeNum"));
            if (!captchaOk || !str(driver, "password").equals(call.get("password"))) {
                int failures = captchaOk ? Integer.parseInt(str(driver, "failures").isEmpty() ? "0" : str(driver, "failures")) + 1 : 3;
                driver.put("failures", String.valueOf(failures));
                if (failures < 3) {
                    throw new StandInServer.Refusal("用户名或密码错误");
                }
                String digits = String.format("%04d", new java.util.Random().nextInt(10000));
                driver.put("captcha", digits);
                Map<String, String> ask = new LinkedHashMap<>();
                ask.put("verifyCodeNum", java.util.Base64.getEncoder().encodeToString(digits.getBytes(StandardCharsets.UTF_8)));
                ask.put("errorMessage", captchaOk ? "密码错误次数过多，请输入验证码" : "验证码错误");
                throw new StandInServer.Refusal(StandInServer.text(ask));
            }
            driver.remove("captcha");
            driver.put("failures", "0");
            String userId = str(driver, "userId");
            String device = call.get("deviceId") == null ? "" : call.get("deviceId");
            String holder = state.logins.get(userId);
            if ("1".equals(call.get("isConfirm")) && holder != null && !holder.equals(device)) {
                return envelope("2", "该账号已在其他设备登录，是否继续登录？", "");
            }
            state.logins.put(userId, device);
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

        // ---- verify codes (sent by "SMS": kept in the state, where the driver's phone would see them)
        server.remote("getVerifyCode", call -> {
            String mobile = call.need("mobile");
            String type = call.need("type");
            if (!mobile.matches("1\\d{10}")) {
                throw new StandInServer.Refusal("手机号格式错误");
            }
            if ("FORAGE_PASSWORD".equals(type)) {
                state.need("drivers", "mobile", mobile, "该手机号未注册");
            } else if ("CHANGE_MOBILE".equals(type)) {
                String userId = str(state.driver(call), "userId");
                Map<String, Object> holder = state.find("drivers", "mobile", mobile);
                if (holder != null) {
                    throw new StandInServer.Refusal(userId.equals(str(holder, "userId"))
                            ? "新手机号与当前手机号相同" : "该手机号已被其他账号使用");
                }
            } else {
                throw new StandInServer.Refusal("未知的验证码类型 " + type);
            }
            state.rows("verifyCodes").removeIf(r -> mobile.equals(str(r, "mobile")) && type.equals(str(r, "type")));
            Map<String, Object> code = new LinkedHashMap<>();
            code.put("mobile", mobile);
            code.put("type", type);
            code.put("code", String.format("%06d", new Random().nextInt(1000000)));
            state.rows("verifyCodes").add(code);
            return ok("验证码已发送至" + mobile);
        });

        server.remote("resetPassword", call -> {
            String mobile = call.need("mobile");
            String password = call.need("password");
            useCode(state, mobile, "FORAGE_PASSWORD", call.need("verifyCode"));
            state.need("drivers", "mobile", mobile, "该手机号未注册").put("password", password);
            return ok("密码重置成功");
        });

        server.remote("changeMobile", call -> {
            Map<String, Object> driver = state.driver(call);
            String mobile = call.need("mobile");
            useCode(state, mobile, "CHANGE_MOBILE", call.need("verifyCode"));
            driver.put("mobile", mobile);
            return ok("手机号修改成功");
        });

        // ---- driver invites: an invitation (wlId) names the invited driver (driverId) until it is sent
        server.remote("inviteDriver", call -> {
            Map<String, Object> inviter = state.driver(call);
            String mobile = call.need("mobile");
            if (mobile.equals(str(inviter, "mobile"))) {
                throw new StandInServer.Refusal("不能邀请自己");
            }
            Map<String, Object> known = state.find("drivers", "mobile", mobile);
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("wlId", "INV" + (state.rows("invitations").size() + 1));
            invite.put("inviter", str(inviter, "userId"));
            invite.put("mobile", mobile);
            invite.put("beNewDriver", known == null ? "true" : "false");
            invite.put("driverId", known == null ? String.valueOf(9000 + state.rows("invitations").size() + 1) : str(known, "id"));
            invite.put("driverName", known == null ? "" : str(known, "name"));
            invite.put("vehicleNo", known == null ? "" : str(known, "vehicleNo"));
            invite.put("vehicleType", known == null ? "" : str(known, "vehicleType"));
            invite.put("status", "draft");
            state.rows("invitations").add(invite);
            Map<String, Object> answer = new LinkedHashMap<>(invite);
            answer.remove("inviter");
            answer.remove("status");
            answer.remove("mobile");
            return ok(answer);
        });

        server.remote("updateInviteDriver", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> invite = state.need("invitations", "wlId", call.need("wlId"), "邀请不存在");
            if (!userId.equals(str(invite, "inviter")) || !str(invite, "mobile").equals(call.get("mobile"))) {
                throw new StandInServer.Refusal("邀请不存在");
            }
            invite.put("driverName", call.need("driverName"));
            invite.put("vehicleNo", call.need("vehicleNo"));
            invite.put("vehicleType", call.need("vehicleType"));
            invite.put("status", "updated");
            return ok("司机信息已更新");
        });

        server.remote("sendInviteDriver", call -> {
            String userId = str(state.driver(call), "userId");
            for (Map<String, Object> invite : state.rows("invitations")) {
                if (userId.equals(str(invite, "inviter")) && str(invite, "driverId").equals(call.get("driverId"))
                        && "updated".equals(str(invite, "status"))) {
                    invite.put("status", "sent");
                    return ok("邀请已发送");
                }
            }
            throw new StandInServer.Refusal("没有待发送的邀请");
        });

        // ---- feedback, tender count, images
        server.route("pages/WlProposeMsgV2/uploadProposeMsg.56linked", call -> {
            state.driver(call);
            call.need("proposeMsg");
            state.rows("proposals").add(new LinkedHashMap<String, Object>(call.params));
            return ok("提交成功");
        });

        server.route("pages/WlDriverV2/driverCountInfo.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            if (!"tenderTask".equals(call.get("method"))) {
                throw new StandInServer.Refusal("未知的统计 " + call.get("method"));
            }
            long open = state.rows("tenders").stream().filter(t -> state.rows("tenderBids").stream()
                    .noneMatch(b -> str(b, "userId").equals(userId) && str(b, "tenderId").equals(str(t, "id")))).count();
            Map<String, String> counts = new LinkedHashMap<>();
            counts.put("tenderTask", String.valueOf(open));
            return ok(counts);
        });

        // The driver's card: "1" a bar code, "2" a QR code, each of the driver's user id.
        server.route(user + "getBusinessCard.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String type = call.need("barcodeType");
            if (!"1".equals(type) && !"2".equals(type)) {
                throw new StandInServer.Refusal("未知的条码类型 " + type);
            }
            return png("1".equals(type) ? BarcodeFormat.CODE_128 : BarcodeFormat.QR_CODE, userId,
                    "1".equals(type) ? 400 : 240, "1".equals(type) ? 120 : 240);
        });

        // The inviter's QR code: the address where a new driver gets the app.
        server.route("invite/pages/WlUserApp/get56linkedNewBarcode.56linked", call ->
                png(BarcodeFormat.QR_CODE, "http://127.0.0.1:" + server.port() + "/upgrade/", 240, 240));

        // The help page (khstestUrl + help_feedback): the app's JS bridge "melnolix" does the work.
        server.route("html/help/feedback.html", call -> StandInServer.bytes(("<!DOCTYPE html><html><head>"
                + "<meta charset=\"utf-8\"><title>帮助与反馈</title><script>"
                + "function goHtmlBack(){melnolix.goHtmlBack('FINISH');}</script></head><body>"
                + "<h3>常见问题</h3><p>定位不上传：请在设置-定位帮助中打开GPS并允许后台运行。</p>"
                + "<button onclick=\"melnolix.showFeedback('')\">意见反馈</button>"
                + "<button onclick=\"melnolix.htmlCallTell('4000000000')\">客服电话</button>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8"));

        // ---- upgrade server (meta-data appUpgradeUrl): its own envelopes, {"status":"1","message":...}
        // on success, {"code":"0","msg":...} on a refusal
        String upgrade = "upgrade/";
        server.route(upgrade + "checkVersion.56linked", call -> {
            String refusal = upgradeRefusal(state, call);
            if (refusal != null) {
                return upgradeError(refusal);
            }
            int current = Integer.parseInt(call.get("versionCode") == null ? "0" : call.get("versionCode"));
            Map<String, Object> newest = null;
            for (Map<String, Object> v : state.rows("appVersions")) {
                if (str(v, "appType").equals(call.get("appType")) && Integer.parseInt(str(v, "versionCode")) > current
                        && (newest == null || Integer.parseInt(str(v, "versionCode")) > Integer.parseInt(str(newest, "versionCode")))) {
                    newest = v;
                }
            }
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("isupdate", newest == null ? "0" : "1");
            if (newest != null) {
                version.put("appversionid", Integer.parseInt(str(newest, "appversionid")));
                for (String k : new String[] {"appversionname", "appname", "remark", "isforce"}) {
                    version.put(k, str(newest, k));
                }
            }
            return upgradeOk(version);
        });

        server.route(upgrade + "downloadApk.56linked", call -> {
            String refusal = upgradeRefusal(state, call);
            if (refusal != null) {
                return upgradeError(refusal);
            }
            Map<String, Object> version = state.find("appVersions", "appversionid", call.get("appversionid"));
            if (version == null) {
                return upgradeError("版本不存在");
            }
            Map<String, Object> download = new LinkedHashMap<>();
            download.put("appversionid", str(version, "appversionid"));
            download.put("userId", call.get("createdUserEid"));
            state.rows("apkDownloads").add(download);
            Map<String, String> url = new LinkedHashMap<>();
            url.put("url", "http://127.0.0.1:" + server.port() + "/" + upgrade + "apk.56linked?appversionid="
                    + str(version, "appversionid"));
            return upgradeOk(url);
        });

        // The package itself: a small zip naming the version.
        server.route(upgrade + "apk.56linked", call -> {
            Map<String, Object> version = state.need("appVersions", "appversionid", call.need("appversionid"), "版本不存在");
            ByteArrayOutputStream apk = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(apk)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write((str(version, "appversionname") + "\n" + str(version, "remark")).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return StandInServer.bytes(apk.toByteArray(), "application/vnd.android.package-archive");
        });
    }

    /** Uses up the code last sent to the mobile for the purpose, or refuses. */
    private static void useCode(State state, String mobile, String type, String code) {
        Map<String, Object> sent = null;
        for (Map<String, Object> row : state.rows("verifyCodes")) {
            if (mobile.equals(str(row, "mobile")) && type.equals(str(row, "type"))) {
                sent = row;
            }
        }
        if (sent == null || !code.equals(str(sent, "code"))) {
            throw new StandInServer.Refusal("验证码错误");
        }
        state.rows("verifyCodes").remove(sent);
    }

    private static StandInServer.Reply png(BarcodeFormat format, String text, int w, int h) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, w, h);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return StandInServer.bytes(out.toByteArray(), "image/png");
    }

    /** Why the upgrade server turns the caller away (unknown org or key), or null. */
    private static String upgradeRefusal(State state, StandInServer.Call call) {
        for (Map<String, Object> client : state.rows("upgradeClients")) {
            if (str(client, "orgId").equals(call.get("orgId")) && str(client, "key").equals(call.get("key"))) {
                return null;
            }
        }
        return "无效的升级授权";
    }

    private static StandInServer.Reply upgradeOk(Object message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "1");
        body.put("message", message);
        return StandInServer.json(body);
    }

    private static StandInServer.Reply upgradeError(String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("msg", msg);
        return StandInServer.json(body);
    }
}

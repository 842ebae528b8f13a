// Part of the stand-in server (see StandInServer): the driver's orders (lists by type, scan look-up,
// detail lines, QR codes, pay status), the server-driven forms (getOrderUI, from the "forms" rows:
// other areas add their methods there) and what the forms send back (sign, delivery, take order,
// inventory), attachments, and the company's batch and line-number settings.
package stubs.server;

import static stubs.server.StandInServer.envelope;
import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

final class OrdersRoutes {

    /** Order fields the app reads with equals(...) or as numbers: sent with these values when a row has none. */
    private static final String[][] DEFAULTS = {{"batchOrder", "false"}, {"customerName", ""}, {"signQuantity", "0.0"},
            {"rejectQuantity", "0.0"}, {"inventoryScan", "false"}, {"inventoryFlag", "false"}, {"count", "1"},
            {"rejected", "false"}, {"signConfig", "true"}, {"shipConfig", "true"}, {"orderDetailFlag", "false"},
            {"noSignDetailFlag", "false"}};
    /** Row fields that are the server's own and never sent. */
    private static final List<String> OWN = Arrays.asList("driverId", "status", "day", "node", "batch", "fence",
            "payState", "signMessage", "inventoryState");
    private static final List<String> SIGN = Arrays.asList("orderSign", "batchSign", "detailSign");
    private static final List<String> REJECT = Arrays.asList("REJECTED_ORDER", "BATCH_REJECTED_ORDER");
    private static final List<String> DELIVER = Arrays.asList("orderDelivery", "batchDelivery");

    private OrdersRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String receipt = "pages/WlReceiptOrdersV2/";
        String driver = "pages/WlDriverV2/";
        String common = "pages/WlCommonV2/";

        server.route(receipt + "queryReceiptOrders.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            int type = number(call, "type");
            if (type < 0 || type > 5) {
                throw new StandInServer.Refusal("未知的订单类型 " + type);
            }
            List<String> ids = call.get("orderIds") == null ? null : Arrays.asList(call.get("orderIds").split(","));
            // The company's batch setting groups the sign (1) or pick-up (2) list by shipment.
            Map<String, Object> sorts = state.find("companySettings", "userId", userId);
            boolean batch = ids == null && sorts != null && (type == 1 && "true".equals(str(sorts, "signBatchSort"))
                    || type == 2 && "true".equals(str(sorts, "pickBatchSort")));
            String day = call.get("taskType");
            String query = call.get("queryStr") == null ? "" : call.get("queryStr").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : state.rows("orders")) {
                if (!userId.equals(str(row, "driverId")) || batch != "true".equals(str(row, "batchOrder"))
                        || (ids != null && !ids.contains(str(row, "orderIds"))) || !ofType(row, type)
                        || ("toDay".equals(day) && !"today".equals(str(row, "day")))
                        || ("nextDay".equals(day) && !"nextDay".equals(str(row, "day")))
                        || (!query.isEmpty() && !(str(row, "code") + "|" + str(row, "relatebill1") + "|"
                        + str(row, "customerName") + "|" + str(row, "toName") + "|" + str(row, "shipmentName")).contains(query))) {
                    continue;
                }
                found.add(row);
            }
            Map<String, Object> page = page(call, found);
            page.put("batchOrder", String.valueOf(batch));
            return ok(page);
        });

        server.route(receipt + "queryOrderDetail.56linked", call -> {
            Map<String, Object> order = order(state, call, call.need("orderId"));
            List<Map<String, Object>> lines = new ArrayList<>();
            for (Map<String, Object> row : state.rows("orderDetails")) {
                if (str(order, "orderIds").equals(str(row, "orderId"))) {
                    lines.add(row);
                }
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("title", str(order, "code"));
            list.put("result", lines);
            return ok(list);
        });

        server.route("pages/WlOrderV2/syncPayStatus.56linked", call -> {
            Map<String, Object> order = order(state, call, call.need("orderId"));
            if (str(order, "payState").isEmpty()) {
                throw new StandInServer.Refusal("该订单无付款信息");
            }
            Map<String, String> pay = new LinkedHashMap<>();
            pay.put("relateBill1", str(order, "relatebill1"));
            pay.put("payStatus", str(order, "payState"));
            return ok(pay);
        });

        server.route(driver + "get2BarCode.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String code = call.need("busiCode");
            boolean known = code.equals(userId);
            for (Map<String, Object> row : state.rows("orders")) {
                known |= userId.equals(str(row, "driverId")) && (code.equals(str(row, "code")) || code.equals(str(row, "shipment")));
            }
            if (!known) {
                throw new StandInServer.Refusal("单号不存在：" + code);
            }
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return StandInServer.bytes(png.toByteArray(), "image/png");
        });

        // The order's web detail page (khstestUrl is the server's html/ address).
        server.route("html/pages/WlOrder/detailMainByIdApp.56linked", call -> {
            Map<String, Object> order = state.need("orders", "orderIds", call.need("id"), "订单不存在");
            String html = "<html><body><h3>" + str(order, "code") + "</h3><p>" + str(order, "customerName") + "："
                    + str(order, "fromCity") + " → " + str(order, "toCity") + "</p></body></html>";
            return StandInServer.bytes(html.getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });

        // The form for a method (an order's own form first), for the orders (or detail lines) the ids name while they are open.
        server.route(driver + "getOrderUI.56linked", call -> {
            state.driver(call);
            String method = call.need("method");
            Map<String, Object> form = null;
            for (Map<String, Object> row : state.rows("forms")) {
                if (method.equals(str(row, "method")) && (form == null || str(row, "orderIds").equals(call.get("ids")))
                        && (str(row, "orderIds").isEmpty() || str(row, "orderIds").equals(call.get("ids")))) {
                    form = row;
                }
            }
            if (form == null) {
                throw new StandInServer.Refusal("不支持的操作：" + method);
            }
            String table = str(form, "idTable");
            if ("orders".equals(table)) {
                for (Map<String, Object> row : orders(state, call, call.need("ids"))) {
                    if ("TAKEORDER".equals(str(row, "orderType")) != "confirmOrderUi".equals(method)) {
                        throw new StandInServer.Refusal("订单 " + str(row, "code") + " 不能执行该操作");
                    }
                }
            } else if (!table.isEmpty()) {
                Map<String, Object> line = state.need(table, str(form, "idField"), call.need("ids"), "明细不存在");
                if ("ARRIVED".equals(str(line, "status"))) {
                    throw new StandInServer.Refusal("该明细已签收");
                }
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("messageId", state.rows("formsSent").size() + 1);
            message.put("title", str(form, "title"));
            message.put("uis", form.get("uis"));
            Map<String, Object> sent = new LinkedHashMap<>();
            sent.put("method", method);
            sent.put("ids", call.get("ids"));
            state.rows("formsSent").add(sent);
            return ok(message);
        });

        StandInServer.Route sign = call -> {
            String method = call.need("method");
            String ids = call.need("ids");
            JsonObject umessage = umessage(call);
            boolean delivery = call.path.endsWith("deliveryOrderByIds.56linked");
            if (delivery != DELIVER.contains(method) || !(delivery || SIGN.contains(method) || REJECT.contains(method))) {
                throw new StandInServer.Refusal("不支持的操作：" + method);
            }
            if ("detailSign".equals(method)) {
                state.driver(call);
                Map<String, Object> line = state.need("orderDetails", "orderDetailId", ids, "明细不存在");
                if ("ARRIVED".equals(str(line, "status"))) {
                    throw new StandInServer.Refusal("该明细已签收");
                }
                line.put("status", "ARRIVED");
                line.put("signMessage", umessage.toString());
                return ok("签收成功");
            }
            List<Map<String, Object>> rows = orders(state, call, ids);
            for (Map<String, Object> row : rows) {
                if ("true".equals(str(row, "fence")) && SIGN.contains(method) && !"1".equals(ui(umessage, "超围栏签收"))) {
                    return envelope("2", "当前位置不在收货地围栏内，是否继续签收？", "");
                }
                String quantity = ui(umessage, "签收数量");
                if (SIGN.contains(method) && !quantity.isEmpty() && !str(row, "realityQuantity").isEmpty()
                        && Double.parseDouble(quantity) > Double.parseDouble(str(row, "realityQuantity"))) {
                    throw new StandInServer.Refusal("签收数量不能大于实发数量");
                }
            }
            for (Map<String, Object> row : rows) {
                row.put("status", delivery ? "delivered" : REJECT.contains(method) ? "rejected" : "signed");
                row.put("signMessage", umessage.toString());
            }
            return ok(delivery ? "配送成功" : "签收成功");
        };
        server.route(driver + "signOrderByIds.56linked", sign);
        server.route(driver + "deliveryOrderByIds.56linked", sign);

        server.route(driver + "confirmOrder.56linked", call -> {
            String type = call.need("type");
            JsonObject umessage = umessage(call);
            if (!"confirm".equals(type) && !"refuse".equals(type)) {
                throw new StandInServer.Refusal("未知的操作：" + type);
            }
            if ("confirm".equals(type) && !located(call.get("umessage"))) {
                throw new StandInServer.Refusal("未获取到定位信息");
            }
            for (Map<String, Object> row : orders(state, call, call.need("ids"))) {
                if (!"TAKEORDER".equals(str(row, "orderType"))) {
                    throw new StandInServer.Refusal("订单 " + str(row, "code") + " 不是待接订单");
                }
                row.put("status", "confirm".equals(type) ? "taken" : "refused");
                row.put("signMessage", umessage.toString());
            }
            return ok("confirm".equals(type) ? "接单成功" : "已拒绝");
        });

        server.route("pages/WlOrderInventory/finishInventoryBill.56linked", call -> {
            JsonObject umessage = umessage(call);
            String ship = call.need("ship");
            for (Map<String, Object> row : orders(state, call, call.need("orderIds"))) {
                row.put("inventoryFlag", "false");
                row.put("inventoryState", "true".equals(ship) ? "stopped" : "finished");
                row.put("signMessage", umessage.toString());
            }
            return ok("盘点完成");
        });

        // The exception report of a continuous scan (its operCode is the scan area's scan record).
        server.route(driver + "scanOrderExceptionReport.56linked", call -> {
            JsonObject umessage = umessage(call);
            state.driver(call);
            Map<String, Object> scan = state.need("scanRecords", "operCode", call.need("operCode"), "没有找到该次扫描记录");
            scan.put("exception", umessage.toString());
            return ok("上报成功");
        });

        server.route(common + "updateAttachment.56linked", call -> {
            state.driver(call);
            if (call.files.isEmpty()) {
                throw new StandInServer.Refusal("没有上传文件");
            }
            List<String> paths = new ArrayList<>();
            for (byte[] file : call.files.values()) {
                String path = "attachments/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("path", path);
                row.put("size", file.length);
                row.put("userId", call.get("userId"));
                state.rows("attachments").add(row);
                paths.add(path);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("list", paths);
            return ok(list);
        });

        server.route(common + "queryCompanyBatch.56linked", call -> ok(settings(state, call)));

        server.route(common + "getCompanyBatch.56linked", call -> {
            Map<String, Object> settings = settings(state, call);
            if (call.get("orderLineNo") != null) {
                settings.put("orderLineNo", bool(call, "orderLineNo"));
            } else {
                for (String k : new String[] {"pickBatchSort", "signBatchSort", "confirmOrderSort"}) {
                    settings.put(k, bool(call, k));
                }
                for (String k : new String[] {"pickSort", "signSort"}) {
                    if (!call.need(k).matches("wo\\.(plan_leave_time|plan_scene_time|plan_arrive_time|shipment_time)( desc)?")) {
                        throw new StandInServer.Refusal("无效的排序规则：" + call.get(k));
                    }
                    settings.put(k, call.get(k));
                }
            }
            return ok("保存成功");
        });
    }

    private static boolean ofType(Map<String, Object> row, int type) {
        boolean open = "open".equals(str(row, "status"));
        String kind = str(row, "orderType");
        switch (type) {
            case 1: return open && "RECEIPT".equals(kind);
            case 2: return open && "DELIVERY".equals(kind);
            case 3: return open && "TAKEORDER".equals(kind);
            case 4: return !open;
            case 5: return open && "true".equals(str(row, "node"));
            default: return open;
        }
    }

    /** The page the call asks for (nextPage from 1, pageSize) in the OrderInfoList form. */
    private static Map<String, Object> page(StandInServer.Call call, List<Map<String, Object>> rows) {
        int page = number(call, "nextPage");
        int size = number(call, "pageSize");
        if (page < 1 || size < 1) {
            throw new StandInServer.Refusal("分页参数错误");
        }
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("batchOrder", "false");
        list.put("isBox", "false");
        list.put("curPage", page);
        list.put("pageAmount", (rows.size() + size - 1) / size);
        list.put("pageSize", size);
        list.put("result", out(rows.subList(from, Math.min(rows.size(), from + size))));
        return list;
    }

    private static List<Map<String, Object>> out(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String[] d : DEFAULTS) {
                o.put(d[0], d[1]);
            }
            row.forEach((k, v) -> {
                if (!OWN.contains(k)) {
                    o.put(k, str(row, k));
                }
            });
            out.add(o);
        }
        return out;
    }

    private static int number(StandInServer.Call call, String key) {
        try {
            return Integer.parseInt(call.need(key));
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("参数 " + key + " 不是数字");
        }
    }

    private static String bool(StandInServer.Call call, String key) {
        String v = call.need(key);
        if (!"true".equals(v) && !"false".equals(v)) {
            throw new StandInServer.Refusal("参数 " + key + " 只能是 true 或 false");
        }
        return v;
    }

    /** The open order of the calling driver with these ids (a single order's or a batch's), or a refusal. */
    private static Map<String, Object> order(State state, StandInServer.Call call, String ids) {
        String userId = str(state.driver(call), "userId");
        for (Map<String, Object> row : state.rows("orders")) {
            if (ids.equals(str(row, "orderIds")) && userId.equals(str(row, "driverId"))) {
                return row;
            }
        }
        throw new StandInServer.Refusal("订单不存在：" + ids);
    }

    /** The open orders the ids name: a batch's row and its member orders, or single orders. */
    private static List<Map<String, Object>> orders(State state, StandInServer.Call call, String ids) {
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(order(state, call, ids));
        for (Map<String, Object> row : state.rows("orders")) {
            if (ids.equals(str(row, "batch"))) {
                rows.add(row);
            }
        }
        for (Map<String, Object> row : rows) {
            if (!"open".equals(str(row, "status"))) {
                throw new StandInServer.Refusal("订单 " + str(row, "code") + " 已处理");
            }
        }
        return rows;
    }

    private static Map<String, Object> settings(State state, StandInServer.Call call) {
        String userId = str(state.driver(call), "userId");
        Map<String, Object> settings = state.find("companySettings", "userId", userId);
        if (settings == null) {
            throw new StandInServer.Refusal("未找到企业配置");
        }
        return settings;
    }

    /** The umessage the call carries, {messageId, button, uis:[{type, name, value}]}, or a refusal. */
    private static JsonObject umessage(StandInServer.Call call) {
        try {
            JsonElement json = new JsonParser().parse(call.need("umessage"));
            if (json.isJsonObject() && json.getAsJsonObject().get("uis") instanceof JsonArray) {
                return json.getAsJsonObject();
            }
        } catch (RuntimeException bad) {
            // refused below
        }
        throw new StandInServer.Refusal("提交的信息格式错误");
    }

    /** The value of the umessage's entry of that name, or "". */
    private static String ui(JsonObject umessage, String name) {
        for (JsonElement e : umessage.getAsJsonArray("uis")) {
            JsonObject ui = e.getAsJsonObject();
            if (ui.has("name") && name.equals(ui.get("name").getAsString()) && ui.has("value") && !ui.get("value").isJsonNull()) {
                return ui.get("value").getAsString();
            }
        }
        return "";
    }

    /** Whether the umessage text carries a "定位点" fix (4.9E-324 marks a failed one). */
    private static boolean located(String umessage) {
        try {
            JsonObject json = new Gson().fromJson(umessage == null ? "" : umessage, JsonObject.class);
            String fix = json == null || !(json.get("uis") instanceof JsonArray) ? "" : ui(json, "定位点");
            return !fix.isEmpty() && !fix.contains("4.9E-324");
        } catch (RuntimeException e) {
            return false;
        }
    }
}

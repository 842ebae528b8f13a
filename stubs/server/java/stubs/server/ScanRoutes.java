// Part of the stand-in server (see StandInServer): the scanning calls, over the orders area's tables
// "orders" (driverId, status open -> delivered / signed, orderType DELIVERY / RECEIPT) and
// "orderDetails" (an order's lines or boxes: orderId, boxNo = the box code once bound, status ARRIVED
// once signed, REJECTED / UNRECOGNIZED), plus the logistics nodes ("scanNodes"). Seed: data/scan.json.
package stubs.server;

import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ScanRoutes {

    private static final Gson GSON = new Gson();

    private ScanRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String receipt = "pages/WlReceiptOrdersV2/";
        String driver = "pages/WlDriverV2/";
        String msrf = "pages/WlMSRFDriver/";
        String inventory = "pages/WlOrderInventory/";

        // An order code gives the order, a box code its detail lines; done orders are gone.
        server.route(receipt + "queryOrderByScan.56linked", call -> {
            String user = str(state.driver(call), "userId");
            String code = call.need("scanCode");
            String wanted = call.need("type");
            Map<String, Object> answer = new LinkedHashMap<>();
            List<Map<String, Object>> result = new ArrayList<>();
            Map<String, Object> order = order(state, user, code);
            if (order != null && scannable(order, wanted)) {
                result.add(orderInfo(order));
                answer.put("isBox", "false");
                answer.put("batchOrder", "");
            } else {
                Map<String, Object> box = state.find("orderDetails", "boxNo", code);
                Map<String, Object> owner = box == null ? null : state.find("orders", "orderIds", str(box, "orderId"));
                answer.put("isBox", owner != null && user.equals(str(owner, "driverId")) ? "true" : "false");
                if (owner != null && user.equals(str(owner, "driverId")) && scannable(owner, wanted)
                        && !"true".equals(str(box, "signed"))) {
                    answer.put("title", str(owner, "code") + " 箱号：" + code);
                    Map<String, Object> row = new LinkedHashMap<>(box);
                    row.putIfAbsent("qwvOrderDetail", str(box, "quantity") + str(box, "unit"));
                    result.add(row);
                }
            }
            answer.put("result", result);
            return ok(answer);
        });

        // Continuous deliver/sign by order or box code, and signing one order's boxes.
        server.route(driver + "newSeriesScanReturnOrderId.56linked", call -> {
            String user = str(state.driver(call), "userId");
            String code = call.need("scanCode");
            String group = call.need("group");
            String operCode = call.need("operCode");
            Map<String, Object> info = new LinkedHashMap<>();
            if (call.get("orderId") != null) {
                Map<String, Object> order = need(order(state, user, call.get("orderId")), "订单不存在");
                Map<String, Object> box = null;
                for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                    box = code.equals(str(d, "boxNo")) ? d : box;
                }
                if (box == null) {
                    throw new StandInServer.Refusal("箱码" + code + "不属于该订单");
                }
                signBox(state, order, box);
                info.put("boxId", str(box, "orderDetailId"));
                info.put("boxCode", code);
                info.put("boxNum", String.valueOf(unsigned(state, order)));
                info.put("orderId", str(order, "orderIds"));
            } else {
                Map<String, Object> order = order(state, user, code);
                double quantity = 0;
                if (order != null && scannable(order, group)) {
                    for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                        quantity += Double.parseDouble(str(d, "realityQuantity"));
                    }
                    order.put("status", "DELIVERY".equals(group) ? "delivered" : "signed");
                    info.put("orderNum", "1");
                } else {
                    Map<String, Object> box = state.find("orderDetails", "boxNo", code);
                    order = box == null ? null : state.find("orders", "orderIds", str(box, "orderId"));
                    if (order == null || !user.equals(str(order, "driverId")) || !"SIGN".equals(group)
                            || !scannable(order, group)) {
                        throw new StandInServer.Refusal("没有可" + ("SIGN".equals(group) ? "签收" : "发货") + "的订单：" + code);
                    }
                    signBox(state, order, box);
                    quantity = Double.parseDouble(str(box, "realityQuantity"));
                    info.put("orderNum", "signed".equals(str(order, "status")) ? "1" : "0");
                }
                info.put("detailNum", String.valueOf(quantity));
                info.put("locationName", str(order, "toLocationName"));
                info.put("orderId", str(order, "orderIds"));
            }
            Map<String, Object> scan = new LinkedHashMap<>(info);
            scan.put("operCode", operCode);
            scan.put("scanCode", code);
            state.rows("scanRecords").add(scan);
            return ok(info);
        });

        // Forms of the scan screens: the continuous scan (ids = operCode) and the exception reports
        // (orderReport, boxExceptionReport); the orders area has the others (detailSign, orderInventory...).
        server.route(driver + "getOrderUI.56linked", call -> {
            String user = str(state.driver(call), "userId");
            String method = call.need("method");
            Map<String, Object> form;
            switch (method) {
                case "scanExceptionReport":
                    need(state.find("scanRecords", "operCode", call.need("ids")), "没有找到该次扫描记录");
                    form = form(state, "扫码异常上报", exceptionFields());
                    break;
                case "boxExceptionReport": {
                    Map<String, Object> box = need(state.find("orderDetails", "orderDetailId", call.need("ids")), "箱号不存在");
                    form = form(state, "箱号异常上报", exceptionFields());
                    Map<String, String> boxInfo = new LinkedHashMap<>();
                    boxInfo.put("boxCode", str(box, "boxNo"));
                    boxInfo.put("boxName", str(box, "productName"));
                    boxInfo.put("qwvBox", str(box, "qwvOrderDetail"));
                    form.put("message", GSON.toJson(boxInfo));
                    break;
                }
                case "orderReport": {
                    Map<String, Object> order = need(order(state, user, call.need("ids")), "订单不存在");
                    form = form(state, "订单签收上报", Arrays.asList(field("i", "签收人", "", true),
                            field("b", "提交", "", false)));
                    Map<String, String> orderInfo = new LinkedHashMap<>();
                    orderInfo.put("code", str(order, "code"));
                    orderInfo.put("qwvOrder", str(order, "qwvOrder"));
                    form.put("message", GSON.toJson(orderInfo));
                    break;
                }
                case "orderSign": {
                    // An order signed with its boxes bound on the spot (signForm "boxBinding").
                    Map<String, Object> order = order(state, user, call.need("ids"));
                    if (order == null || !"boxBinding".equals(str(order, "signForm"))) {
                        throw new StandInServer.Pass();
                    }
                    form = form(state, "签收", Arrays.asList(field("d", "签收数量", "", true),
                            field("st", "封签号", "", false), field("lb", "扫码绑箱", "smbd", false),
                            field("lb", "RF绑箱", "normal", false), field("lb", "RF异常绑箱", "exception", false),
                            field("b", "签收", "", false)));
                    break;
                }
                default:
                    throw new StandInServer.Pass();
            }
            return ok(form);
        });

        // The delivery area answers the codes its receipt lists hold; any other code is unknown.
        server.route(receipt + "querySignOrders.56linked", call -> {
            state.driver(call);
            throw new StandInServer.Refusal("没有找到单号为" + call.get("queryStr") + "的签收订单");
        });

        // A scan at a node; an order's own driver and vehicle are shown to confirm first.
        server.route(driver + "nodeScanConfirm.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> answer = new LinkedHashMap<>();
            String orderId = call.get("orderId");
            answer.put("resultCode", orderId != null);
            if (orderId != null) {
                Map<String, Object> order = need(order(state, user, orderId), "订单不存在");
                Map<String, Object> d = state.find("drivers", "userId", str(order, "driverId"));
                Map<String, String> data = new LinkedHashMap<>();
                data.put("driverName", str(d, "name"));
                data.put("vehicleNo", str(d, "vehicleNo"));
                data.put("mobileTel", str(d, "mobile"));
                answer.put("data", data);
            }
            return ok(answer);
        });

        server.route(driver + "driverNodeScan.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> node = need(state.find("scanNodes", "code", call.need("busiCode")),
                    "无效的节点码：" + call.get("busiCode"));
            if (call.get("orderId") != null) {
                need(order(state, user, call.get("orderId")), "订单不存在");
            }
            String seal = DeliveryRoutes.uiValue(call, "封签号");
            if (Boolean.TRUE.equals(node.get("form")) && seal == null) {
                Map<String, Object> form = form(state, str(node, "name"), Arrays.asList(
                        field("i", "封签号", "", true), field("b", "提交", "", false)));
                form.put("messageId", "-1");
                return ok(form);
            }
            if (Boolean.TRUE.equals(node.get("form")) && seal.isEmpty()) {
                throw new StandInServer.Refusal("请填写封签号");
            }
            Map<String, Object> scan = new LinkedHashMap<>();
            scan.put("userId", user);
            scan.put("node", str(node, "code"));
            scan.put("orderId", call.get("orderId") == null ? "" : call.get("orderId"));
            scan.put("sealNo", seal == null ? "" : seal);
            state.rows("nodeScans").add(scan);
            return ok("节点扫描成功：" + str(node, "name"));
        });

        // MS-RF and the driver's scans: a box code is bound to the next unbound
        // detail of the order it fits (box rules); the sorting priority it was scanned under is kept.
        StandInServer.Route bind = call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> order = need(order(state, user, call.need("id")), "订单不存在");
            String code = call.need("scanCode");
            if (state.find("orderDetails", "boxNo", code) != null) {
                throw new StandInServer.Refusal("箱码" + code + "已绑定");
            }
            Map<String, Object> free = null;
            for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                if (free == null && open(d) && fits(order, d, code)) {
                    free = d;
                }
            }
            if (free == null) {
                throw new StandInServer.Refusal(counts(state, order).get("noNum").equals("0") ? "该订单已完成箱码绑定"
                        : "此箱号不满足本批订单箱号规则，绑定失败！");
            }
            free.put("boxNo", code);
            free.put("scanMethod", call.get("scanMethod") == null ? "" : call.get("scanMethod"));
            free.put("scanPriority", call.get("priority") == null ? "" : call.get("priority"));
            return ok(counts(state, order));
        };
        server.route(msrf + "scanRFBindingBoxNo.56linked", bind);
        server.route(driver + "scanRFBindingBoxNo.56linked", bind);

        server.route(msrf + "getOrderUI.56linked", call -> {
            String user = str(state.driver(call), "userId");
            if (!"boxExceptionReport".equals(call.get("method"))) {
                throw new StandInServer.Pass();
            }
            Map<String, Object> order = need(order(state, user, call.need("ids")), "订单不存在");
            String boxNo = call.need("boxNo");
            boolean ofOrder = false;
            for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                ofOrder |= boxNo.equals(str(d, "boxNo"));
            }
            if (!ofOrder) {
                throw new StandInServer.Refusal("箱码" + boxNo + "不属于该订单");
            }
            return ok(form(state, "箱号异常上报", exceptionFields()));
        });

        // Each order code of the inventory bill counts once; the bill opens at the first scan.
        server.route(inventory + "inventoryOrderScan.56linked", call -> {
            String user = str(state.driver(call), "userId");
            List<Map<String, Object>> counted = new ArrayList<>();
            for (String id : call.need("orderIds").split(",")) {
                counted.add(need(order(state, user, id), "订单不存在：" + id));
            }
            String code = call.need("scanCode");
            Map<String, Object> hit = null;
            for (Map<String, Object> o : counted) {
                hit = code.equals(str(o, "code")) || code.equals(str(o, "orderIds")) ? o : hit;
            }
            if (hit == null) {
                throw new StandInServer.Refusal("单号" + code + "不在本次清点范围内");
            }
            if ("true".equals(str(hit, "counted"))) {
                throw new StandInServer.Refusal("单号" + code + "已清点");
            }
            hit.put("counted", "true");
            Map<String, Object> bill = state.find("inventoryBills", "orderIds", call.get("orderIds"));
            if (bill == null || "true".equals(str(bill, "finished"))) {
                bill = new LinkedHashMap<>();
                bill.put("inventoryId", "INV" + (state.rows("inventoryBills").size() + 1));
                bill.put("inventoryCode", "PD" + (20240000 + state.rows("inventoryBills").size() + 1));
                bill.put("orderIds", call.get("orderIds"));
                state.rows("inventoryBills").add(bill);
            }
            int scanned = 0;
            for (Map<String, Object> o : counted) {
                scanned += "true".equals(str(o, "counted")) ? 1 : 0;
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("scanCount", String.valueOf(scanned));
            info.put("surCount", String.valueOf(counted.size() - scanned));
            info.put("inventoryId", str(bill, "inventoryId"));
            info.put("inventoryCode", str(bill, "inventoryCode"));
            return ok(info);
        });

        server.route(inventory + "finishInventoryBill.56linked", call -> {
            state.driver(call);
            Map<String, Object> bill = state.find("inventoryBills", "inventoryId", call.get("inventoryId"));
            if (bill != null) {
                bill.put("finished", "true");
            }
            throw new StandInServer.Pass(); // the orders area closes the orders' inventory and answers
        });

        // The counts entered by hand for an order's lines (listed by the orders area).
        server.route(inventory + "inventoryOrderDetails.56linked", call -> {
            String user = str(state.driver(call), "userId");
            need(order(state, user, call.need("orderIds")), "订单不存在");
            List<Map<String, Object>> lines = GSON.fromJson(call.need("dataStr"),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
            Map<Map<String, Object>, String> counts = new java.util.IdentityHashMap<>();
            for (Map<String, Object> line : lines) {
                Map<String, Object> d = need(state.find("orderDetails", "orderDetailId", str(line, "orderDetailId")), "明细不存在");
                String amount = str(line, "amount");
                try {
                    if (Double.parseDouble(amount) < 0) {
                        throw new NumberFormatException();
                    }
                } catch (NumberFormatException e) {
                    throw new StandInServer.Refusal("清点数量不正确：" + str(d, "productName"));
                }
                counts.put(d, amount);
            }
            counts.forEach((d, amount) -> {
                d.put("amount", amount);
                d.put("counted", "true");
            });
            return ok("保存成功");
        });

        BoxBindingRoutes.register(server);
    }

    // ---- helpers shared with BoxBindingRoutes

    /** The driver's order known by its id or its code, or null. */
    static Map<String, Object> order(State state, String user, String idOrCode) {
        for (Map<String, Object> o : state.rows("orders")) {
            if (user.equals(str(o, "driverId")) && (str(o, "orderIds").equals(idOrCode) || str(o, "code").equals(idOrCode))) {
                return o;
            }
        }
        return null;
    }

    /** An open order a scan of the group may act on: DELIVERY orders to deliver, RECEIPT orders to sign. */
    static boolean scannable(Map<String, Object> order, String group) {
        return "open".equals(str(order, "status"))
                && ("DELIVERY".equals(group) ? "DELIVERY" : "RECEIPT").equals(str(order, "orderType"));
    }

    /** An order as the lists read it: the fields they compare always present, the server's own left out. */
    static Map<String, Object> orderInfo(Map<String, Object> order) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String f : new String[] {"batchOrder", "inventoryScan", "inventoryFlag", "rejected", "orderDetailFlag"}) {
            info.put(f, "false");
        }
        info.put("signQuantity", "0.0");
        info.put("rejectQuantity", "0.0");
        info.put("signConfig", "true");
        info.put("shipConfig", "true");
        info.putAll(order);
        for (String own : new String[] {"driverId", "status", "day", "node", "boxRules"}) {
            info.remove(own);
        }
        return info;
    }

    static <T> T need(T row, String refusal) {
        if (row == null) {
            throw new StandInServer.Refusal(refusal);
        }
        return row;
    }

    static List<Map<String, Object>> details(State state, String orderIds) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : state.rows("orderDetails")) {
            if (orderIds.equals(str(d, "orderId"))) {
                rows.add(d);
            }
        }
        return rows;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Whether a box code fits the order's box rules (boxRules.boxNos: the code is boxNo2 long and
     *  its characters boxNo1..boxNo2 (1-based) give the detail's field named by "detail"). */
    @SuppressWarnings("unchecked")
    static boolean fits(Map<String, Object> order, Map<String, Object> d, String code) {
        Map<String, Object> rules = (Map<String, Object>) order.get("boxRules");
        if (rules == null) {
            return true;
        }
        for (Map<String, Object> rule : (List<Map<String, Object>>) rules.get("boxNos")) {
            int from = Integer.parseInt(str(rule, "boxNo1")) - 1;
            int to = Integer.parseInt(str(rule, "boxNo2"));
            if (str(rule, "priority").equals(str(d, "priority"))) {
                String field = COLUMNS.get(str(rule, "detail"));
                return code.length() == to && field != null && code.substring(from, to).equals(str(d, field));
            }
        }
        return false;
    }

    private static final Map<String, String> COLUMNS = new LinkedHashMap<>();

    static {
        COLUMNS.put("货品名称", "productName");
        COLUMNS.put("类型", "productType");
        COLUMNS.put("代码", "productCode");
    }

    /** A detail still waiting for its box code. */
    static boolean open(Map<String, Object> d) {
        return str(d, "boxNo").isEmpty() && str(d, "status").isEmpty();
    }

    static Map<String, String> counts(State state, Map<String, Object> order) {
        int bound = 0;
        int left = 0;
        for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
            bound += str(d, "boxNo").isEmpty() ? 0 : 1;
            left += open(d) ? 1 : 0;
        }
        Map<String, String> counts = new LinkedHashMap<>();
        counts.put("scanNum", String.valueOf(bound));
        counts.put("noNum", String.valueOf(left));
        return counts;
    }

    private static void signBox(State state, Map<String, Object> order, Map<String, Object> box) {
        if ("true".equals(str(box, "signed"))) {
            throw new StandInServer.Refusal("箱码" + str(box, "boxNo") + "已签收");
        }
        box.put("signed", "true");
        box.put("status", "ARRIVED");
        if (unsigned(state, order) == 0) {
            order.put("status", "signed");
        }
    }

    private static int unsigned(State state, Map<String, Object> order) {
        int n = 0;
        for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
            n += "true".equals(str(d, "signed")) ? 0 : 1;
        }
        return n;
    }

    static Map<String, Object> field(String type, String name, String value, boolean required) {
        Map<String, Object> ui = new LinkedHashMap<>();
        ui.put("type", type);
        ui.put("name", name);
        ui.put("value", value);
        ui.put("required", required);
        return ui;
    }

    private static List<Map<String, Object>> exceptionFields() {
        return Arrays.asList(field("l", "异常类型", "破损,丢失,错发", true), field("s", "异常描述", "", false),
                field("b", "提交", "", false));
    }

    /** A server-defined form (DMessage) with a new message id. */
    static Map<String, Object> form(State state, String title, List<Map<String, Object>> uis) {
        Map<String, Object> form = new LinkedHashMap<>();
        List<Map<String, Object>> forms = state.rows("scanForms");
        form.put("messageId", 9000 + forms.size());
        form.put("title", title);
        form.put("uis", uis);
        forms.add(form);
        return form;
    }
}

// Part of the stand-in server (see StandInServer): the box-binding calls ("签收绑码")
// over the tables of ScanRoutes: an order's details, box rules (order field boxRules) and sorting
// priorities (detail fields priority, zone); a detail is bound (boxNo), rejected or marked unrecognized.
package stubs.server;

import static stubs.server.ScanRoutes.details;
import static stubs.server.ScanRoutes.fits;
import static stubs.server.ScanRoutes.isEmpty;
import static stubs.server.ScanRoutes.need;
import static stubs.server.ScanRoutes.order;
import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class BoxBindingRoutes {

    private BoxBindingRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String receipt = "pages/WlReceiptOrdersV2/";
        String driver = "pages/WlDriverV2/";

        // The driver's open orders to bind boxes for (type 7; other types are the orders
        // area's), searched and paged; boxNoFlag "true" once no detail waits any more.
        server.route(receipt + "queryReceiptOrders.56linked", call -> {
            if (!"7".equals(call.get("type"))) {
                throw new StandInServer.Pass();
            }
            String user = str(state.driver(call), "userId");
            String query = call.get("queryStr") == null ? "" : call.get("queryStr");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> o : state.rows("orders")) {
                if (user.equals(str(o, "driverId")) && "open".equals(str(o, "status")) && "true".equals(str(o, "boxBinding"))
                        && (isEmpty(call.get("orderIds")) || call.get("orderIds").equals(str(o, "orderIds")))
                        && (str(o, "code").contains(query) || str(o, "relatebill1").contains(query))) {
                    Map<String, Object> row = ScanRoutes.orderInfo(o);
                    List<Map<String, Object>> lines = details(state, str(o, "orderIds"));
                    row.put("boxNoFlag", String.valueOf(lines.stream().noneMatch(ScanRoutes::open)));
                    rows.add(row);
                }
            }
            return ok(DeliveryRoutes.page(rows, call));
        });

        // An order's details; scan_type "scan" = bound, "noScan" = still to bind.
        server.route(receipt + "queryOrderBoxDetail.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> order = need(order(state, user, call.need("ids")), "订单不存在");
            String scanType = call.get("scan_type") == null ? "" : call.get("scan_type");
            String query = call.get("queryStr") == null ? "" : call.get("queryStr");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                boolean bound = !str(d, "boxNo").isEmpty();
                if ((scanType.isEmpty() || "scan".equals(scanType) == bound) && str(d, "status").isEmpty()
                        && (str(d, "productName").contains(query) || str(d, "boxNo").contains(query)
                        || str(d, "productCode").contains(query))) {
                    rows.add(d);
                }
            }
            return ok(Collections.singletonMap("result", rows));
        });

        // The binding form of a detail: the box number field, the confirm button
        // and the button that binds with the GPS point.
        server.route(driver + "getScanBoxUI.56linked", call -> {
            state.driver(call);
            Map<String, Object> d = need(state.find("orderDetails", "orderDetailId", call.need("orderDetailId")), "明细不存在");
            return ok(ScanRoutes.form(state, str(d, "productName"), Arrays.asList(
                    ScanRoutes.field("st", "箱号", str(d, "boxNo"), true),
                    ScanRoutes.field("i", "备注", "", false),
                    ScanRoutes.field("b", "确认", "", false),
                    ScanRoutes.field("lbi", "定位绑定", "", false))));
        });

        // The order's box rules, as a JSON string inside the first element.
        server.route("pages/WlCommonV2/getBoxRule.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> order = need(order(state, user, call.need("orderIds")), "订单不存在");
            if (order.get("boxRules") == null) {
                return ok("");
            }
            return ok(Collections.singletonList(Collections.singletonMap("boxRules", new Gson().toJson(order.get("boxRules")))));
        });

        // Sorting zones of the order's details by priority.
        server.route("pages/WlLocationV2/getLocationSortingCompanyParams.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> order = need(order(state, user, call.need("orderIds")), "订单不存在");
            Map<Integer, String> zones = new TreeMap<>();
            for (Map<String, Object> d : details(state, str(order, "orderIds"))) {
                if (!str(d, "priority").isEmpty()) {
                    zones.put(Integer.parseInt(str(d, "priority")), str(d, "zone"));
                }
            }
            if (zones.isEmpty()) {
                throw new StandInServer.Refusal("该订单未设置分拣优先级");
            }
            List<Map<String, String>> params = new ArrayList<>();
            zones.forEach((priority, zone) -> {
                Map<String, String> p = new LinkedHashMap<>();
                p.put("boxNo", zone);
                p.put("priority", String.valueOf(priority));
                params.add(p);
            });
            return ok(params);
        });

        // Reject ("0") or mark unreadable ("1") details not yet bound.
        server.route(driver + "batchScanBoxRule.56linked", call -> {
            String user = str(state.driver(call), "userId");
            String type = call.need("type");
            if (!"0".equals(type) && !"1".equals(type)) {
                throw new StandInServer.Refusal("操作类型不正确");
            }
            List<Map<String, Object>> chosen = new ArrayList<>();
            for (String id : call.need("orderDetailIds").split(",")) {
                Map<String, Object> d = need(state.find("orderDetails", "orderDetailId", id), "明细不存在：" + id);
                need(order(state, user, str(d, "orderId")), "明细不存在：" + id);
                if (!str(d, "boxNo").isEmpty() || !str(d, "status").isEmpty()) {
                    throw new StandInServer.Refusal(str(d, "productName") + "已处理，不能重复操作");
                }
                chosen.add(d);
            }
            for (Map<String, Object> d : chosen) {
                d.put("status", "0".equals(type) ? "REJECTED" : "UNRECOGNIZED");
            }
            return ok(("0".equals(type) ? "拒收" : "无法识别") + "已提交：" + chosen.size() + "条");
        });

        // Bind one box code to one detail, under the order's box rules.
        server.route(driver + "scanBoxRule.56linked", call -> {
            String user = str(state.driver(call), "userId");
            Map<String, Object> d = need(state.find("orderDetails", "orderDetailId", call.need("orderDetailId")), "明细不存在");
            Map<String, Object> order = need(order(state, user, str(d, "orderId")), "明细不存在");
            String code = call.need("scanCode");
            Map<String, Object> holder = state.find("orderDetails", "boxNo", code);
            if (holder != null) {
                throw new StandInServer.Refusal(holder == d ? "此箱号已绑定至该明细" : "此箱号已被绑定至其他明细，绑定失败!");
            }
            if (!str(d, "boxNo").isEmpty() || !str(d, "status").isEmpty()) {
                throw new StandInServer.Refusal("该明细已处理");
            }
            if (!"artificial".equals(call.get("method")) && !fits(order, d, code)) {
                throw new StandInServer.Refusal("此箱号不满足本批订单箱号规则，绑定失败！");
            }
            d.put("boxNo", code);
            d.put("bindMessage", call.get("umessage"));
            return ok("绑定成功");
        });
    }
}

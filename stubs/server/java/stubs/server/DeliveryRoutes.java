// Part of the stand-in server (see StandInServer): the delivery calls - store arrival, yard
// arrival slots, receipts, return orders, dispatch, in-transit exceptions, costs, map points,
// tenders, the queue board, e-signing and the documents (receipt attachments, contracts, PDFs).
package stubs.server;

import static stubs.server.StandInServer.ok;
import static stubs.server.State.str;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class DeliveryRoutes {

    private DeliveryRoutes() {
    }

    static void register(StandInServer server) {
        State state = server.state;
        String driverV2 = "pages/WlDriverV2/";
        String receipts = "pages/WlReceiptOrdersV2/";
        String base = "http://127.0.0.1:" + server.port() + "/";

        // ---- the server-defined forms of the delivery methods
        server.route(driverV2 + "getOrderUI.56linked", call -> {
            String method = call.get("method");
            Map<String, Object> form = state.find("deliveryForms", "method", method);
            if (form == null) {
                throw new StandInServer.Pass();
            }
            state.driver(call);
            String ids = call.get("ids") == null ? "" : call.get("ids");
            if (Boolean.TRUE.equals(form.get("needsIds")) && ids.isEmpty()) {
                throw new StandInServer.Refusal("请选择订单");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("messageId", Math.abs((method + ids).hashCode()));
            message.put("title", form.get("title"));
            message.put("uis", form.get("uis"));
            return ok(message);
        });

        // ---- store arrival
        server.route(receipts + "queryOrderAndLeadSealing.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            double[] at = position(call.get("umessage"));
            if (at == null) {
                throw new StandInServer.Refusal("未获取到位置信息，无法查询到店订单");
            }
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> row : mine(state, "arrivals", userId, r -> str(r, "done").isEmpty())) {
                double km = km(at, Double.parseDouble(str(row, "latitude")), Double.parseDouble(str(row, "longitude")));
                if (km <= 5) {
                    Map<String, Object> shown = new LinkedHashMap<>(row);
                    shown.put("distance", String.format("%.1fkm", km));
                    near.add(shown);
                }
            }
            return ok(page(near, call));
        });
        server.route(driverV2 + "arrivalConfirmOrderByIds.56linked", call -> confirmArrival(state, call, "arrived"));
        server.route(driverV2 + "sealConfirmOrderByIds.56linked", call -> confirmArrival(state, call, "sealed"));

        // ---- yard arrival slots
        String confirmation = "pages/WlDriverConfirmation/";
        server.route(confirmation + "findConfirmationPage.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String type = call.need("type");
            if (!type.equals("from") && !type.equals("to")) {
                throw new StandInServer.Refusal("类型错误：" + type);
            }
            Map<String, Object> page = page(mine(state, "yardConfirmations", userId,
                    r -> type.equals(str(r, "type")) && str(r, "houseId").isEmpty()), call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", page.get("result"));
            answer.put("nextPage", page.get("curPage"));
            answer.put("pageAmount", page.get("pageAmount"));
            answer.put("pageSize", page.get("pageSize"));
            return ok(answer);
        });
        server.route(confirmation + "findReservoirList.56linked", call -> {
            Map<String, Object> row = yardRow(state, call);
            if (position(call.get("umessage")) == null) {
                throw new StandInServer.Refusal("未获取到位置信息");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("data", state.rows("reservoirs").stream()
                    .filter(r -> str(r, "locationId").equals(str(row, "locationId"))).collect(Collectors.toList()));
            return ok(answer);
        });
        server.route(confirmation + "confirmationStore.56linked", call -> {
            Map<String, Object> row = yardRow(state, call);
            Map<String, Object> house = state.need("reservoirs", "id", call.need("id"), "库区不存在");
            if (!str(house, "locationId").equals(str(row, "locationId"))) {
                throw new StandInServer.Refusal("库区不属于该仓库");
            }
            String time = call.need("planQueueTime");
            if (!time.matches("\\d{4}/\\d{1,2}/\\d{1,2} \\d{1,2}:\\d{1,2}")) {
                throw new StandInServer.Refusal("请选择到场时间");
            }
            row.put("houseId", call.get("id"));
            row.put("planQueueTime", time);
            row.put("remark", call.get("remark"));
            return ok("到场确认成功");
        });

        // ---- receipt re-upload
        server.route(receipts + "querySignOrders.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String type = call.need("type");
            String query = call.get("queryStr") == null ? "" : call.get("queryStr");
            Predicate<Map<String, Object>> match;
            if (type.equals("0")) {
                match = r -> "list".equals(str(r, "level")) && str(r, "backImage").isEmpty();
            } else if (type.equals("1")) {
                List<String> ids = Arrays.asList(call.need("orderIds").split(","));
                match = r -> "order".equals(str(r, "level")) && ids.contains(str(r, "orderIds"));
            } else {
                throw new StandInServer.Refusal("类型错误：" + type);
            }
            List<Map<String, Object>> rows = mine(state, "receiptSignOrders", userId, match.and(r -> query.isEmpty()
                    || str(r, "code").contains(query) || str(r, "shipment").contains(query)
                    || str(r, "relatebill1").contains(query)));
            if (rows.isEmpty() && !query.isEmpty()) {
                throw new StandInServer.Pass(); // a code the scan area's orders may hold (OrderReceiptScanActivity)
            }
            return ok(page(rows, call));
        });
        server.route(driverV2 + "backImageUploadHandle.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            List<String> ids = Arrays.asList(call.need("orderId").split(","));
            List<Map<String, Object>> rows = mine(state, "receiptSignOrders", userId,
                    r -> ids.contains(str(r, "orderIds")) || ids.containsAll(Arrays.asList(str(r, "orderIds").split(","))));
            if (rows.isEmpty()) {
                throw new StandInServer.Refusal("订单不存在");
            }
            String images = uiValue(call, "images");
            if (images == null || images.isEmpty() || images.equals("[]")) {
                throw new StandInServer.Refusal("请上传回单照片");
            }
            rows.forEach(r -> r.put("backImage", images));
            return ok("回单上传成功");
        });

        // ---- return orders
        server.route(driverV2 + "backCityAjaxPage.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            return ok(page(search(mine(state, "backCityOrders", userId, r -> str(r, "returned").isEmpty()), call), call));
        });
        server.route(driverV2 + "backCityLocationList.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> order = backCityOrder(state, userId, call.need("orderIds"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", state.rows("backCityLocations").stream()
                    .filter(r -> !str(r, "code").equals(str(order, "oldToLocationCode"))).collect(Collectors.toList()));
            return ok(answer);
        });
        server.route(driverV2 + "backCityStore.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> order = backCityOrder(state, userId, call.need("orderIds"));
            Map<String, Object> station = state.need("backCityLocations", "id", call.need("toLocationId"), "收货站点不存在");
            for (String field : new String[] {"quantity", "weight", "volume", "carton"}) {
                String v = call.get(field);
                if (v != null && !v.isEmpty() && !v.matches("\\d+(\\.\\d+)?")) {
                    throw new StandInServer.Refusal("数量格式错误：" + v);
                }
            }
            if (call.get("quantity") == null || !call.get("quantity").matches("[1-9]\\d*")) {
                throw new StandInServer.Refusal("请填写件数");
            }
            order.put("returned", str(station, "code"));
            Map<String, Object> created = new LinkedHashMap<>(call.params);
            created.put("toLocationCode", str(station, "code"));
            state.rows("backCityStored").add(created);
            return ok("回程订单创建成功");
        });

        // ---- dispatch
        String shipmentV2 = "pages/WlShipmentV2/";
        server.route(shipmentV2 + "queryDepartShipment.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            return ok(page(search(mine(state, "departShipments", userId, r -> true), call), call));
        });
        server.route(shipmentV2 + "departConfirmShipment.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> row = state.need("departShipments", "shipmentId", call.need("shipmentId"), "运单不存在");
            if (!str(row, "userId").equals(userId)) {
                throw new StandInServer.Refusal("运单不属于该司机");
            }
            if (position(call.get("umessage")) == null) {
                throw new StandInServer.Refusal("未获取到位置信息");
            }
            String status = call.need("status");
            boolean departed = "已发车".equals(str(row, "status"));
            if (status.equals("1") == departed) {
                throw new StandInServer.Refusal(departed ? "该运单已发车" : "该运单未发车，无法取消");
            }
            row.put("status", status.equals("1") ? "已发车" : "未发车");
            return ok(status.equals("1") ? "发车成功" : "取消发车成功");
        });

        // ---- in-transit exceptions
        server.route(receipts + "queryOrder.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            if (!"2".equals(call.get("type"))) {
                throw new StandInServer.Refusal("类型错误：" + call.get("type"));
            }
            return ok(page(search(mine(state, "transitOrders", userId, r -> true), call), call));
        });
        server.route(driverV2 + "orderExceptionReport.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            String orderId = call.get("orderId") == null ? "" : call.get("orderId");
            if (!orderId.isEmpty() && mine(state, "transitOrders", userId, r -> str(r, "orderIds").equals(orderId)).isEmpty()
                    && ScanRoutes.order(state, userId, orderId) == null) {
                throw new StandInServer.Refusal("订单不存在");
            }
            String kind = uiValue(call, "异常类型");
            if (kind == null || kind.isEmpty()) {
                throw new StandInServer.Refusal("请选择异常类型");
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("userId", userId);
            report.put("orderId", orderId);
            report.put("kind", kind);
            report.put("remark", uiValue(call, "异常描述"));
            state.rows("exceptionReports").add(report);
            return ok("异常上报成功");
        });

        // ---- costs
        server.route(driverV2 + "queryDriverFeeKpi.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            return ok(page(mine(state, "fees", userId, r -> true), call));
        });
        server.route(driverV2 + "driverFeeKpi.56linked", call -> {
            Map<String, Object> driver = state.driver(call);
            String type = uiValue(call, "费用类型");
            String fee = uiValue(call, "金额");
            if (type == null || type.isEmpty()) {
                throw new StandInServer.Refusal("请选择费用类型");
            }
            if (fee == null || !fee.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(fee) <= 0) {
                throw new StandInServer.Refusal("金额格式错误");
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", str(driver, "userId"));
            row.put("feeType", type);
            row.put("kpiTime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
            row.put("companyName", uiValue(call, "公司"));
            row.put("vehicleNo", str(driver, "vehicleNo"));
            row.put("fee", fee);
            row.put("status", "待审核");
            state.rows("fees").add(0, row);
            return ok("费用填报成功");
        });

        // ---- map points
        server.route(driverV2 + "getDriverResponsiblePointToMap.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("locations", mine(state, "driverPoints", userId, r -> true));
            return ok(answer);
        });

        // ---- tenders
        server.route(driverV2 + "driverTenderTask.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> row : state.rows("tenders")) {
                if (state.rows("tenderBids").stream().anyMatch(b -> str(b, "userId").equals(userId)
                        && str(b, "tenderId").equals(str(row, "id")))) {
                    continue;
                }
                if (contains(row, "tenderAreaOne", call.get("sendAddr")) && same(row, "sendProvince", call.get("sendProvince"))
                        && same(row, "sendCity", call.get("sendCity")) && contains(row, "tenderAreaTwo", call.get("receiverAddr"))
                        && same(row, "receiverProvince", call.get("receiverProvince"))
                        && same(row, "receiverCity", call.get("receiverCity")) && contains(row, "vehicleType", call.get("carType"))) {
                    open.add(row);
                }
            }
            return ok(page(open, call));
        });
        server.route(driverV2 + "driverTenderFee.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> tender = state.need("tenders", "id", call.need("tenderId"), "招标任务不存在");
            if (!str(tender, "driverId").equals(call.get("driverId"))) {
                throw new StandInServer.Refusal("招标任务与司机不符");
            }
            String price = uiValue(call, "报价");
            if (price == null || !price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) {
                throw new StandInServer.Refusal("请填写正确的报价");
            }
            Map<String, Object> bid = new LinkedHashMap<>();
            bid.put("userId", userId);
            bid.put("tenderId", str(tender, "id"));
            bid.put("price", price);
            state.rows("tenderBids").add(bid);
            return ok("报价成功");
        });

        // ---- queue board
        server.route(driverV2 + "driverQueueAjaxPage.56linked", call -> {
            String userId = str(state.driver(call), "userId");
            Map<String, Object> page = page(mine(state, "driverQueue", userId, r -> true), call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", page.get("result"));
            answer.put("pageTotal", page.get("pageAmount"));
            return ok(answer);
        });

        // ---- e-signature account
        String orderV2 = "pages/WlOrderV2/";
        server.route(orderV2 + "confirmElectronicSignature.56linked", call -> {
            Map<String, Object> driver = state.driver(call);
            Map<String, Object> account = state.find("signAccounts", "userId", str(driver, "userId"));
            Map<String, String> answer = new LinkedHashMap<>();
            answer.put("type", account == null ? "1" : "2");
            for (String k : new String[] {"verified", "customerId", "identType", "idCardNo", "name"}) {
                answer.put(k, account == null ? "" : str(account, k));
            }
            if (account == null) {
                answer.put("verified", "false");
            }
            return ok(answer);
        });
        server.route(orderV2 + "ajaxFindSignatureCompany.56linked", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("result", state.rows("signCompanies"));
            return ok(answer);
        });
        server.route(orderV2 + "fadadaAccountRegister.56linked", call -> {
            Map<String, Object> driver = state.driver(call);
            if (!call.need("mobile").matches("1\\d{10}")) {
                throw new StandInServer.Refusal("手机号格式错误");
            }
            state.need("signCompanies", "wlCompanyId", call.need("authOrgId"), "平台商家不存在");
            if (state.find("signAccounts", "userId", str(driver, "userId")) != null) {
                throw new StandInServer.Refusal("该司机已注册电子签章账号");
            }
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("userId", str(driver, "userId"));
            account.put("mobile", call.get("mobile"));
            account.put("authOrgId", call.get("authOrgId"));
            account.put("customerId", "FDD" + Math.abs(str(driver, "userId").hashCode()));
            account.put("verified", "false");
            account.put("identType", "身份证");
            account.put("idCardNo", "");
            account.put("name", str(driver, "name"));
            state.rows("signAccounts").add(account);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("customerId", account.get("customerId"));
            return ok(answer);
        });
        server.route(orderV2 + "fadadaCertificationPersonUrl.56linked", call -> {
            Map<String, Object> account = state.need("signAccounts", "customerId", call.need("customerId"), "电子签章账号不存在");
            if (!str(account, "mobile").equals(call.get("mobile"))) {
                throw new StandInServer.Refusal("手机号与账号不符");
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("url", base + "html/fadada/certification?customerId=" + str(account, "customerId"));
            return ok(answer);
        });

        // ---- electronic receipts
        server.route(receipts + "queryAttachmentUrl.56linked", call -> {
            state.driver(call);
            Map<String, Object> row = state.need("electronicReceipts", "orderCode", call.need("orderCode"), "该订单没有电子回单");
            List<Map<String, String>> urls = new ArrayList<>();
            for (String name : str(row, "files").split(",")) {
                Map<String, String> u = new LinkedHashMap<>();
                u.put("imgUrl", base + "files/" + name);
                urls.add(u);
            }
            return ok(urls);
        });
        server.route(receipts + "comfirmAttachment.56linked", call -> {
            state.driver(call);
            Map<String, Object> row = state.need("electronicReceipts", "orderCode", call.need("orderCode"), "该订单没有电子回单");
            if (Boolean.TRUE.equals(row.get("confirmed"))) {
                throw new StandInServer.Refusal("电子回单已确认");
            }
            row.put("confirmed", Boolean.TRUE);
            return ok("确认成功");
        });

        // ---- contracts
        String sign = "pages/WlYswlConstractSign/";
        server.route(sign + "queryYswlConstractSign.56linked", call -> {
            Map<String, Object> row = contract(state, call);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("signUrl", base + "files/" + str(row, "file"));
            answer.put("signStatus", str(row, "signStatus"));
            return ok(answer);
        });
        server.route(sign + "driverSign.56linked", call -> {
            Map<String, Object> row = contract(state, call);
            if (!"1".equals(str(row, "signStatus"))) {
                throw new StandInServer.Refusal("合同已签署");
            }
            String attaId = call.need("attaId");
            row.put("signStatus", "2");
            row.put("attaId", attaId);
            row.put("file", "signed-" + str(row, "file"));
            return ok(base + "files/" + str(row, "file"));
        });

        // ---- the file host: PDFs (a page per "pages" count) and images of the seed's "deliveryFiles"
        for (Map<String, Object> file : state.rows("deliveryFiles")) {
            String name = str(file, "name");
            server.route("files/" + name, call -> name.endsWith(".pdf")
                    ? StandInServer.bytes(pdf(Integer.parseInt(str(file, "pages")), name), "application/pdf")
                    : StandInServer.bytes(png(), "image/png"));
            if (name.endsWith(".pdf")) {
                server.route("files/signed-" + name, call -> StandInServer.bytes(
                        pdf(Integer.parseInt(str(file, "pages")) + 1, "signed-" + name), "application/pdf"));
            }
        }
    }

    // ---- helpers

    private static final Gson GSON = new Gson();

    /** The rows of a table that belong to the driver and match. */
    static List<Map<String, Object>> mine(State state, String table, String userId, Predicate<Map<String, Object>> match) {
        return state.rows(table).stream().filter(r -> userId.equals(str(r, "userId")) && match.test(r))
                .collect(Collectors.toList());
    }

    /** Rows whose code, customer bill or customer contain the call's queryStr. */
    static List<Map<String, Object>> search(List<Map<String, Object>> rows, StandInServer.Call call) {
        String q = call.get("queryStr") == null ? "" : call.get("queryStr").trim();
        return rows.stream().filter(r -> q.isEmpty() || str(r, "code").contains(q) || str(r, "relatebill1").contains(q)
                || str(r, "customerName").contains(q) || str(r, "vehicleNo").contains(q)).collect(Collectors.toList());
    }

    /** One page as asked by nextPage / pageSize: {result, curPage, pageAmount, pageSize}. */
    static Map<String, Object> page(List<Map<String, Object>> rows, StandInServer.Call call) {
        int size = number(call.get("pageSize"), 10);
        int want = number(call.get("nextPage"), 1);
        if (size <= 0 || want <= 0) {
            throw new StandInServer.Refusal("分页参数错误");
        }
        int amount = (rows.size() + size - 1) / size;
        int from = Math.min((want - 1) * size, rows.size());
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("result", new ArrayList<>(rows.subList(from, Math.min(from + size, rows.size()))));
        page.put("curPage", want);
        page.put("pageAmount", amount);
        page.put("pageSize", size);
        return page;
    }

    private static int number(String text, int otherwise) {
        if (text == null || text.isEmpty() || text.equals("null")) {
            return otherwise;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new StandInServer.Refusal("分页参数错误：" + text);
        }
    }

    /** The value of a named item of the call's umessage (a UMessage JSON), or null. */
    static String uiValue(StandInServer.Call call, String name) {
        return uiValue(call.get("umessage"), name);
    }

    static String uiValue(String umessage, String name) {
        if (umessage == null || !umessage.trim().startsWith("{")) {
            return null;
        }
        Map<String, Object> msg = GSON.fromJson(umessage, new TypeToken<Map<String, Object>>() { }.getType());
        Object uis = msg.get("uis");
        if (uis instanceof List) {
            for (Object ui : (List<?>) uis) {
                if (ui instanceof Map && name.equals(((Map<?, ?>) ui).get("name"))) {
                    Object v = ((Map<?, ?>) ui).get("value");
                    return v == null ? null : String.valueOf(v);
                }
            }
        }
        return null;
    }

    /** The position of the umessage's 定位点 item ({latitude, longitude} JSON), or null for none or a failed fix. */
    static double[] position(String umessage) {
        String fix = uiValue(umessage, "定位点");
        if (fix == null || !fix.trim().startsWith("{") || fix.contains("4.9E-324")) {
            return null;
        }
        Map<String, Object> at = GSON.fromJson(fix, new TypeToken<Map<String, Object>>() { }.getType());
        try {
            return new double[] {Double.parseDouble(String.valueOf(at.get("latitude"))),
                    Double.parseDouble(String.valueOf(at.get("longitude")))};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in km. */
    static double km(double[] a, double lat, double lng) {
        double p1 = Math.toRadians(a[0]);
        double p2 = Math.toRadians(lat);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng - a[1]);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static boolean contains(Map<String, Object> row, String field, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || str(row, field).contains(wanted.trim());
    }

    private static boolean same(Map<String, Object> row, String field, String wanted) {
        return wanted == null || wanted.trim().isEmpty() || str(row, field).equals(wanted.trim());
    }

    private static StandInServer.Reply confirmArrival(State state, StandInServer.Call call, String done) {
        String userId = str(state.driver(call), "userId");
        String ids = call.need("ids");
        List<Map<String, Object>> rows = mine(state, "arrivals", userId, r -> str(r, "orderIds").equals(ids));
        if (rows.isEmpty()) {
            throw new StandInServer.Refusal("订单不存在");
        }
        Map<String, Object> row = rows.get(0);
        if (!str(row, "done").isEmpty()) {
            throw new StandInServer.Refusal("订单已确认到达");
        }
        if (done.equals("sealed") && !"seal".equals(str(row, "method"))) {
            throw new StandInServer.Refusal("该订单无需封签核对");
        }
        if (done.equals("sealed") && !str(row, "sealNo").equals(uiValue(call, "封签号"))) {
            throw new StandInServer.Refusal("封签号不符");
        }
        if (!str(row, "queryStr").equals(call.get("queryStr"))) {
            throw new StandInServer.Refusal("到店信息不符");
        }
        row.put("done", done);
        return ok("确认成功");
    }

    private static Map<String, Object> yardRow(State state, StandInServer.Call call) {
        String userId = str(state.driver(call), "userId");
        String code = call.need("shipmentCode");
        String location = call.need("locationId");
        List<Map<String, Object>> rows = mine(state, "yardConfirmations", userId,
                r -> str(r, "shipmentCode").equals(code) && str(r, "locationId").equals(location));
        if (rows.isEmpty()) {
            throw new StandInServer.Refusal("运单不存在");
        }
        if (!str(rows.get(0), "houseId").isEmpty()) {
            throw new StandInServer.Refusal("该运单已到场确认");
        }
        return rows.get(0);
    }

    private static Map<String, Object> backCityOrder(State state, String userId, String orderIds) {
        List<Map<String, Object>> rows = mine(state, "backCityOrders", userId, r -> str(r, "orderIds").equals(orderIds));
        if (rows.isEmpty()) {
            throw new StandInServer.Refusal("订单不存在");
        }
        if (!str(rows.get(0), "returned").isEmpty()) {
            throw new StandInServer.Refusal("该订单已创建回程订单");
        }
        return rows.get(0);
    }

    private static Map<String, Object> contract(State state, StandInServer.Call call) {
        String userId = str(state.driver(call), "userId");
        Map<String, Object> row = state.need("contracts", "signId", call.need("signId"), "合同不存在");
        if (!str(row, "userId").equals(userId)) {
            throw new StandInServer.Refusal("合同不属于该司机");
        }
        return row;
    }

    /**
     * A small PDF of the given number of pages, each showing the title and its page number. The
     * title is cut to what a plain PDF string takes: printable ASCII, without parentheses or backslashes.
     */
    static byte[] pdf(int pages, String title) {
        title = title.replaceAll("[^ -~]", "?").replaceAll("[()\\\\]", "");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        int objects = 3 + 2 * pages;
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        String[] body = new String[objects];
        body[0] = "<< /Type /Catalog /Pages 2 0 R >>";
        body[1] = "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>";
        body[2] = "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>";
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 18 Tf 50 780 Td (" + title + " " + (i + 1) + "/" + pages + ") Tj ET";
            body[3 + 2 * i] = "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>";
            body[4 + 2 * i] = "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream";
        }
        for (int i = 0; i < objects; i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(body[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            out.append(String.format("%010d 00000 n \n", off));
        }
        out.append("trailer\n<< /Size ").append(objects + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A 1x1 grey PNG. */
    static byte[] png() {
        return java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");
    }
}

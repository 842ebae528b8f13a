/*
 * Covers the driver's order work: paged lists of orders to pick up or sign, order and box details,
 * scan checks, pickup confirmation, batch signing and delivery, box-code binding, batch sort
 * settings, e-sign status, attachments and payment sync. Request methods point the inherited
 * request at a path, add keys to the inherited mParamsMap, then call startRequest with the
 * caller's JSON, or an empty string when that is null or empty. Several methods share one path and
 * differ only in the keys they add. A few take no JSON at all and always start with an empty
 * string.
 */
package app.driver;

import android.content.Context;
import android.text.TextUtils;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import app.image.util.LogUtils;

/**
 * Builds the driver order requests. Each method sets one endpoint path, puts its fields into
 * mParamsMap and then calls startRequest. The base address and login flag are read from the
 * "melnoLix_Driver_Client_SP" preferences when the object is built.
 */
public class DriverOrderRequest extends AppTrackBusiness {
    /*
     * APP-查询司机待签收和待提货订单
     */
    public static String queryReceiptOrdersUrl = "pages/WlReceiptOrdersV2/queryReceiptOrders.56linked";
    /*
     * APP-查询司机的单据明细
     */
    public static String queryOrderDetailUrl = "pages/WlReceiptOrdersV2/queryOrderDetail.56linked";
    /*
     * APP-查询司机待签收
     */
    public static String querySignOrdersUrl = "pages/WlReceiptOrdersV2/querySignOrders.56linked";
    /*
     * APP-上传签收照片正反图
     * */
    public static String backImageUploadUrl = "pages/WlDriverV2/backImageUploadHandle.56linked";
    /*
     * APP-通多过扫描外部单号查询单据
     * */
    public static String queryOrderByScanUrl = "pages/WlReceiptOrdersV2/queryOrderByScan.56linked";
    /*
     * APP-通多过扫描外部单号查询司机配送的退货单单据
     */
    public static String newSeriesScanReturnOrderIdUrl = "pages/WlDriverV2/newSeriesScanReturnOrderId.56linked";

    /*
     * 远程指导二合一
     * */
    public static String remoteUrl = "pages/WlRemoteV2/remote.56linked";
    /*
     *APP-扫码 根据不同流程走不同距离校验逻辑
     **/
    public static String nodeScanConfirmUrl = "pages/WlDriverV2/nodeScanConfirm.56linked";
    /*
     *APP-物流司机扫描与附加属性判断
     **/
    public static String driverNodeScanUrl = "pages/WlDriverV2/driverNodeScan.56linked";
    /*
     *APP-司机确认提货
     **/
    public static String confirmOrderUrl = "pages/WlDriverV2/confirmOrder.56linked";
    /*
     * APP-根据LPN匹配司机，用于第一步的验证
     */
    public static String scanRFBindingBoxNoDriverUrl = "pages/WlDriverV2/scanRFBindingBoxNo.56linked";
    /*
     * APP-根据LPN匹配司机，用于第一步的验证
     */
    public static String scanRFBindingBoxNoMsrfUrl = "pages/WlMSRFDriver/scanRFBindingBoxNo.56linked";
    /*
     *APP-拍照签收回单返回电子签后，驾驶员根据该接口返回签名结果确认钥匙取件或订单签收
     **/
    public static String driverSignUrl = "pages/WlYswlConstractSign/driverSign.56linked";
    /*
     *APP-物流领取页面查询签署状态
     **/
    public static String queryYswlConstractSignUrl = "pages/WlYswlConstractSign/queryYswlConstractSign.56linked";
    /**
     * These endpoint fields are public static like the other URL fields, so other classes can read
     * them without an instance.
     */
    public static String queryAttachmentUrl = "/pages/WlReceiptOrdersV2/queryAttachmentUrl.56linked";
    public static String comfirmAttachmentUrl = "/pages/WlReceiptOrdersV2/comfirmAttachment.56linked";
    public static String syncPayStatusUrl = "/pages/WlOrderV2/syncPayStatus.56linked";
    /**
     * Shared by saveBatchSort and queryCompanyBatchByLine. The two calls send different keys to
     * this same path.
     */
    private String companyBatchUrl = "pages/WlCommonV2/getCompanyBatch.56linked";

    /**
     * Used by signOrder and signOrderWithConfirm for every method value other than orderDelivery
     * and batchDelivery.
     */
    private String signOrderByIdsUrl = "pages/WlDriverV2/signOrderByIds.56linked";

    /**
     * Sign path for the MSRF flow, used only by signOrderByMsrf.
     */
    private String msrfSignOrderByIdsUrl = "pages/WlMSRFDriver/signOrderByIds.56linked";

    /**
     * Chosen by signOrder and signOrderWithConfirm when method is orderDelivery or batchDelivery.
     */
    private String deliveryOrderByIdsUrl = "pages/WlDriverV2/deliveryOrderByIds.56linked";

    public DriverOrderRequest(Context context, int requestFlag,
                              BaseBusiness.OnHttpLoadListener onHttpLoadListener) {
        // Reads the base address and login flag from the driver client preferences, with defaults
        // "" and "false". Both casts require the stored values to be strings.
        super(context, requestFlag, onHttpLoadListener, (String) SPUtils.getValueFromSP(
                context, "melnoLix_Driver_Client_SP", "webUrl", ""),
                (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "IS_LOGIN_SUCCESS", "false"));
    }

    /**
     * 批量签收
     **/
    public void signOrder(String userId, String ids, String uMessage, String method, int type, String jsonRequest) {
        // Picks the path from method, which must be non-null or equals throws. Example:
        // "batchDelivery" goes to the delivery path, and type is then ignored entirely.
        if (method.equals("orderDelivery") || method.equals("batchDelivery")) {
            setmUrlAddress(deliveryOrderByIdsUrl);
        } else {
            setmUrlAddress(signOrderByIdsUrl);
            // waitType is added only on the sign branch. Example: method "orderSign" with type 1
            // sends waitType "1".
            mParamsMap.put("waitType", type + "");
        }
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("ids", ids);//待签收订单id
        mParamsMap.put("umessage", uMessage);//GPS坐标（如113.32@23.11）
        mParamsMap.put("method", method);//（orderSign：签收 orderDelivery:配送/操作提货/是否提货;）
        // The same ids string is sent a second time under orderId, so the request carries the list
        // under both keys.
        mParamsMap.put("orderId", ids);//提货订单id
        // A non-empty jsonRequest is passed to startRequest; null or empty falls back to an empty
        // string. The request methods below that take jsonRequest repeat this rule.
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 批量签收
     **/
    public void signOrderWithConfirm(String userId, String ids, String uMessage, String method, int type, String confirmValue, String jsonRequest) {
        // Path choice and keys match signOrder; for example, "orderSign" with type 2 gives
        // waitType "2". The only extra key is confirmValue, sent as given.
        if (method.equals("orderDelivery") || method.equals("batchDelivery")) {
            setmUrlAddress(deliveryOrderByIdsUrl);
        } else {
            setmUrlAddress(signOrderByIdsUrl);
            mParamsMap.put("waitType", type + "");
        }
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("ids", ids);//待签收订单id
        mParamsMap.put("umessage", uMessage);//GPS坐标（如113.32@23.11）
        mParamsMap.put("method", method);//（orderSign：签收 orderDelivery:配送/操作提货/是否提货;）
        mParamsMap.put("orderId", ids);//提货订单id
        mParamsMap.put("confirmValue", confirmValue);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 批量签收
     **/
    public void signOrderByMsrf(String userId, String ids, String uMessage, String method, String jsonRequest) {
        // Always uses the MSRF sign path whatever method holds, and sends neither waitType nor
        // orderId.
        setmUrlAddress(msrfSignOrderByIdsUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("ids", ids);//待签收订单id
        mParamsMap.put("umessage", uMessage);//GPS坐标（如113.32@23.11）
        mParamsMap.put("method", method);//（orderSign：签收 orderDelivery:配送/操作提货/是否提货;）
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }


    /**
     * 查询可提货订单和待签收订单
     */
    public void queryReceiptOrders(String userId, String code, String companyId, String orderIds, int nextPage, int pageSize, int type, String queryStr, String taskType, int waitType, String jsonRequest) {
        setmUrlAddress(queryReceiptOrdersUrl);
        String sort = "";
        if (!sort.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(sort);
                String pickBatchSort = jsonObject.getString("pickBatchSort") == null ? "true" : jsonObject.getString("pickBatchSort");
                String signBatchSort = jsonObject.getString("signBatchSort") == null ? "true" : jsonObject.getString("signBatchSort");
                String confirmOrderSort = jsonObject.getString("confirmOrderSort") == null ? "true" : jsonObject.getString("confirmOrderSort");
                mParamsMap.put("signSort", jsonObject.getString("signSort"));//	签收排序
                mParamsMap.put("pickSort", jsonObject.getString("pickSort"));//提货排序
                mParamsMap.put("confirmOrderSort", confirmOrderSort);//确认排序
                mParamsMap.put("signBatchSort", signBatchSort);//	签收批次排序
                mParamsMap.put("pickBatchSort", pickBatchSort);//提货批次排序

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Int arguments are sent as decimal strings. Example: nextPage 1, pageSize 20, type 0 and
        // waitType 3 become "1", "20", "0" and "3".
        mParamsMap.put("userId", userId);
        // companyId, taskType, queryStr and code are put as given, even when null or empty, unlike
        // orderIds.
        mParamsMap.put("companyId", companyId);
        mParamsMap.put("taskType", taskType);
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        mParamsMap.put("type", type + "");
        mParamsMap.put("waitType", waitType + "");
        mParamsMap.put("queryStr", queryStr);
        mParamsMap.put("code", code);
        // orderIds is sent only when it is non-null and non-empty, so a blank value leaves the key
        // out rather than sending "".
        if (!TextUtils.isEmpty(orderIds)) {
            mParamsMap.put("orderIds", orderIds);
        }
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 查询运输管理规则(开启LPN)
     */
    public void queryBoxRule(String userId, String ids) {
        // This path is a literal with no jsonRequest parameter, so the request always starts with
        // an empty string. ids is sent as orderIds.
        setmUrlAddress("pages/WlCommonV2/getBoxRule.56linked");
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderIds", ids);
        startRequest("");
    }


    /**
     * 获取站点集配运输排序参数
     */
    public void queryLocationSortingParams(String userId, String ids) {
        // Same shape as queryBoxRule but on the location sorting path: ids goes out as orderIds
        // and no caller JSON is accepted.
        setmUrlAddress("pages/WlLocationV2/getLocationSortingCompanyParams.56linked");
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderIds", ids);
        startRequest("");
    }

    /**
     * 查询单据明细
     */
    public void queryOrderDetail(String userId, String orderId, String type, String jsonRequest) throws UnsupportedEncodingException {
        // type is a string here and is sent unchanged, unlike the int type that queryReceiptOrders
        // converts.
        setmUrlAddress(queryOrderDetailUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("orderId", orderId);//订单id
        mParamsMap.put("type", type);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 查询单据箱明细
     */
    public void queryOrderBoxDetail(String userId, String ids, String scanType, String method, String queryStr, String jsonRequest) throws UnsupportedEncodingException {
        // The box-detail path is a literal, not a field, so other classes cannot read it the way
        // they read the static URL fields.
        setmUrlAddress("pages/WlReceiptOrdersV2/queryOrderBoxDetail.56linked");
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("ids", ids);//订单id
        // scanType is sent under the snake_case key scan_type, while every other key here keeps
        // its camelCase name.
        mParamsMap.put("scan_type", scanType);
        mParamsMap.put("queryStr", queryStr);
        mParamsMap.put("method", method);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * APP-查询司机待签收
     */
    public void querySignOrders(String userId, String companyId, String orderIds, int nextPage, int pageSize, String queryStr, String taskType, String jsonRequest) {
        setmUrlAddress(querySignOrdersUrl);

        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("companyId", companyId);//企业id
        mParamsMap.put("nextPage", nextPage + "");
        mParamsMap.put("pageSize", pageSize + "");
        mParamsMap.put("queryStr", queryStr);
        // taskType is sent under the key type. orderIds follows the same non-empty rule as in
        // queryReceiptOrders.
        mParamsMap.put("type", taskType);

        if (!TextUtils.isEmpty(orderIds)) {
            mParamsMap.put("orderIds", orderIds);
        }
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * APP-上传签收照片
     * */
    public void uploadBackImage(String userId, String orderId, String umessage, String jsonRequest) {
        setmUrlAddress(backImageUploadUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("orderId", orderId);//订单id
        mParamsMap.put("umessage", umessage);//GPS坐标（如113.32@23.11）
        // appType is fixed to DRIVER for every upload from this class.
        mParamsMap.put("appType", "DRIVER");//端口：（driver：物流司机端,liteDriver：极速版司机，）
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * APP-通多过扫描外部单号查询单据
     * */
    public void queryOrderByScan(String userId, String scanCode, String type, String umessage, String jsonRequest) {
        setmUrlAddress(queryOrderByScanUrl);
        mParamsMap.put("userId", userId);//用户id
        // scanCode carries the scanned external number. type and umessage are passed through
        // untouched.
        mParamsMap.put("scanCode", scanCode);//扫描件号
        mParamsMap.put("umessage", umessage);//GPS坐标（如113.32@23.11）
        mParamsMap.put("type", type);//类型
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * 扫描外部单号查询司机配送的退货单单据
     */
    public void scanReturnOrderId(String userId, String operCode, String scanCode, String group, String umessage, String jsonRequest) {
        // Shares its path with scanReturnOrderIdWithOrder; this variant sends no orderId.
        setmUrlAddress(newSeriesScanReturnOrderIdUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("operCode", operCode);
        mParamsMap.put("scanCode", scanCode);
        mParamsMap.put("umessage", umessage);
        mParamsMap.put("group", group);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }


    /*
     * 扫描外部单号查询司机配送的退货单单据
     */
    public void scanReturnOrderIdWithOrder(String userId, String orderId, String operCode, String scanCode, String group, String umessage, String jsonRequest) {
        setmUrlAddress(newSeriesScanReturnOrderIdUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("operCode", operCode);
        mParamsMap.put("scanCode", scanCode);
        mParamsMap.put("umessage", umessage);
        mParamsMap.put("group", group);
        // This is the only difference from scanReturnOrderId: orderId is added for the same
        // endpoint.
        mParamsMap.put("orderId", orderId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * APP-物流司机扫描与附加属性判断
     **/
    public void driverNodeScan(String userId, String orderId, String busiCode, String umessage, String jsonRequest) {
        setmUrlAddress(driverNodeScanUrl);
        mParamsMap.put("userId", userId);//用户id
        // orderId is optional: null or empty leaves the key out, so the scan can go with only
        // userId, busiCode and umessage.
        if (!TextUtils.isEmpty(orderId)) {
            mParamsMap.put("orderId", orderId);//订单id
        }
        mParamsMap.put("busiCode", busiCode);
        mParamsMap.put("umessage", umessage);
        // Logs the parameter map as JSON once all keys are in, so the log shows the map as it
        // stands when the request starts.
        LogUtils.log("请求参数==>" + GsonUtils.createJsonStrByObject(mParamsMap));
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }

    }

    /*
     *APP-扫码 根据不同流程走不同距离校验逻辑
     **/
    public void nodeScanConfirm(String userId, String orderId, String jsonRequest) {
        setmUrlAddress(nodeScanConfirmUrl);
        mParamsMap.put("userId", userId);//用户id
        // As in driverNodeScan, orderId is sent only when non-empty. userId is the only key that
        // is always present.
        if (!TextUtils.isEmpty(orderId)) {
            mParamsMap.put("orderId", orderId);//订单id
        }
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }

    }

    /*
     *APP-司机确认提货
     **/
    public void confirmOrder(String userId, String ids, String type, String umessage, String jsonRequest) {
        setmUrlAddress(confirmOrderUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("ids", ids);//订单id
        // type is sent as a string next to the ids list and the GPS text in umessage.
        mParamsMap.put("type", type);
        mParamsMap.put("umessage", umessage);

        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }

    }


    /*
     * 根据LPN匹配司机，用于第一步的验证
     */
    public void scanRFBindingBoxNoDriver(String userId, String id, String type, String scanCode, String taskType, String jsonRequest) {
        // Uses the same path as scanRFBindingBoxNo. The extra taskType argument is sent under the
        // key priority.
        setmUrlAddress(scanRFBindingBoxNoDriverUrl);
        mParamsMap.put("userId", userId);//用户id
        // The order id goes out under the bare key id, not orderId, in all three LPN scan calls.
        mParamsMap.put("id", id);//订单id
        mParamsMap.put("type", type);
        mParamsMap.put("scanCode", scanCode);//扫描件号
        mParamsMap.put("priority", taskType);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * 根据LPN匹配司机，用于第一步的验证
     */
    public void scanRFBindingBoxNo(String userId, String id, String type, String scanCode, String jsonRequest) {
        // Same path and keys as scanRFBindingBoxNoDriver, but without priority.
        setmUrlAddress(scanRFBindingBoxNoDriverUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("id", id);//订单id
        mParamsMap.put("type", type);
        mParamsMap.put("scanCode", scanCode);//扫描件号
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /*
     * 根据LPN匹配司机，用于第一步的验证
     */
    public void scanRFBindingBoxNoMsrf(String userId, String id, String type, String scanCode, String umessage, String scanMethod, String method, String jsonRequest) {
        // MSRF variant on its own path. It adds scanMethod, umessage and method to the id, type
        // and scanCode keys.
        setmUrlAddress(scanRFBindingBoxNoMsrfUrl);
        mParamsMap.put("userId", userId);//用户id
        mParamsMap.put("id", id);//订单id
        mParamsMap.put("type", type);
        mParamsMap.put("scanMethod", scanMethod);//扫描类型
        mParamsMap.put("scanCode", scanCode);//扫描件号
        mParamsMap.put("umessage", umessage);
        mParamsMap.put("method", method);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * 保存站点范围内常用批次
     */
    public void saveBatchSort(String userId, String signSort, String pickSort, String confirmOrderSort, String signBatchSort, String pickBatchSort) {
        // Sends all five sort strings as given and takes no caller JSON. Because companyBatchUrl
        // is shared, queryCompanyBatchByLine reaches this same path with orderLineNo instead.
        setmUrlAddress(companyBatchUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("signSort", signSort);
        mParamsMap.put("pickSort", pickSort);
        mParamsMap.put("confirmOrderSort", confirmOrderSort);
        mParamsMap.put("signBatchSort", signBatchSort);
        mParamsMap.put("pickBatchSort", pickBatchSort);
        startRequest("");
    }

    /**
     * 保存站点范围内常用批次
     */
    public void queryCompanyBatchByLine(String userId, String orderLineNo) {
        // Same path as saveBatchSort, but only userId and orderLineNo are sent. The request always
        // starts with an empty string.
        setmUrlAddress(companyBatchUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderLineNo", orderLineNo);
        startRequest("");
    }

    /**
     * 查询站点内批次排序并保存
     */
    public void queryCompanyBatch(String userId) {
        // A separate query path that sends userId only and accepts no caller JSON.
        setmUrlAddress("pages/WlCommonV2/queryCompanyBatch.56linked");
        mParamsMap.put("userId", userId);
        startRequest("");
    }


    /**
     * 绑定箱码
     */
    public void scanBoxRule(String userId, String ids, String scanCode, String communication, String umessage, String method, String jsonRequest) {
        setmUrlAddress("pages/WlDriverV2/scanBoxRule.56linked");
        mParamsMap.put("userId", userId);
        // ids goes out as orderDetailId and communication as priority; the argument names differ
        // from the keys sent.
        mParamsMap.put("orderDetailId", ids);
        mParamsMap.put("scanCode", scanCode);
        mParamsMap.put("priority", communication);
        mParamsMap.put("method", method);
        mParamsMap.put("umessage", umessage);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * Stores a box code against order details. Unlike the other box calls, it adds no userId, so
     * only orderDetailId and scanCode are sent.
     */
    public void storeBindingBoxNo(String ids, String scanCode, String jsonRequest) {
        setmUrlAddress("pages/WlDriverV2/storeBindingBoxNo.56linked");
        mParamsMap.put("orderDetailId", ids);
        mParamsMap.put("scanCode", scanCode);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }


    /**
     * 绑定箱码
     */
    public void batchScanBoxRule(String userId, String type, String ids, String umessage, String jsonRequest) {
        setmUrlAddress("pages/WlDriverV2/batchScanBoxRule.56linked");
        mParamsMap.put("userId", userId);
        mParamsMap.put("type", type);
        // Batch form: ids is sent under the plural key orderDetailIds, alongside type and
        // umessage.
        mParamsMap.put("orderDetailIds", ids);
        mParamsMap.put("umessage", umessage);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }


    /**
     * 拍照签收回单返回电子签后，驾驶员根据该接口返回签名结果确认钥匙取件或订单签收
     **/
    public void driverSign(String userId, String signId, String attaId, String jsonRequest) {
        // Sends userId, signId and attaId. attaId is the one key that queryYswlConstractSign does
        // not also send.
        setmUrlAddress(driverSignUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("signId", signId);
        mParamsMap.put("attaId", attaId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * Checks sign status using only userId and signId, the same signId that driverSign sends.
     */
    public void queryYswlConstractSign(String userId, String signId, String jsonRequest) {
        setmUrlAddress(queryYswlConstractSignUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("signId", signId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * queryAttachment and comfirmAttachment send the same two keys, userId and orderCode; only the
     * path differs.
     */
    public void queryAttachment(String userId, String orderCode, String jsonRequest) {
        setmUrlAddress(queryAttachmentUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderCode", orderCode);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * Its keys match queryAttachment, so a caller can confirm using the same orderCode it queried.
     */
    public void comfirmAttachment(String userId, String orderCode, String jsonRequest) {
        setmUrlAddress(comfirmAttachmentUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderCode", orderCode);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }

    /**
     * Sends userId and orderId to the payment status sync path, with the usual jsonRequest
     * fallback.
     */
    public void syncPayStatus(String userId, String orderId, String jsonRequest) {
        setmUrlAddress(syncPayStatusUrl);
        mParamsMap.put("userId", userId);
        mParamsMap.put("orderId", orderId);
        if (jsonRequest != null && jsonRequest.length() > 0) {
            startRequest(jsonRequest);
        } else {
            startRequest("");
        }
    }
}

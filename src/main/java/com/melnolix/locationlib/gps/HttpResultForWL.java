package com.melnolix.locationlib.gps;

import com.melnolix.android.common.business.BaseResponse;

/**
 * 平台应答 {"type":..,"message":..}（message 为JSON文本），与业务接口的应答同一格式
 */
public class HttpResultForWL extends BaseResponse {
}

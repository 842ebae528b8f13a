package com.melnolix.android.common.business;

/**
 * 服务器返回的报文 {"type":..., "message":..., "value":...}，由 Gson 按字段名解析
 */
public class BaseResponse {

    private String type;
    private String message;
    private String value;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public String getValue() {
        return value;
    }
}

package com.melnolix.android.common.business;

/**
 * 新接口返回的报文 {"code":..., "message":..., "success":..., "data":...}
 */
public class HttpResponse {

    private String code;
    private String message;
    private boolean success;
    private String data;

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

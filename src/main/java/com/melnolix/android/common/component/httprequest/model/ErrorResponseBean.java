package com.melnolix.android.common.component.httprequest.model;

import java.io.Serializable;

/**
 * 请求失败时交给界面的错误信息：code 为服务器返回的 type（或 "error"），msg 为提示文字
 */
public class ErrorResponseBean implements Serializable {

    private String code;
    private String msg;
    private String value;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Result holder with a string code and a message. Code "1" means success and "0" means error, and
 * new instances start as success. The static success and error factories set the code, and
 * success() compares it to "1", so any other code, including null, reads as failure.
 */
package com.melnolix.upgrade.model;

public class HttpAppUpgradeErrorResult {

    // 错误码
    public static final String ERROR = "0";
    // 成功
    public static final String SUCCESS = "1";

    private String code = SUCCESS;

    private String msg;

    public HttpAppUpgradeErrorResult() {}

    public HttpAppUpgradeErrorResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static HttpAppUpgradeErrorResult success(String msg) {
        return new HttpAppUpgradeErrorResult(SUCCESS, msg);
    }

    public static HttpAppUpgradeErrorResult error(String msg) {
        return new HttpAppUpgradeErrorResult(ERROR, msg);
    }

    public boolean success() {
        return SUCCESS.equals(this.code);
    }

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
}

/*
 * Result holder with a string status and an untyped message. Status "1" means success and "0"
 * means error, and the no-argument constructor leaves it at success. The static factories choose
 * the status, and success() is true only for "1", so null or any other status reads as failure.
 */
package com.melnolix.upgrade.model;

public class HttpVerp3Result {

    // 错误码
    public static final String ERROR = "0";
    // 成功
    public static final String SUCCESS = "1";

    private String status = SUCCESS;

    private Object message;

    public HttpVerp3Result() {}

    public HttpVerp3Result(String status, Object message) {
        this.status = status;
        this.message = message;
    }

    public static HttpVerp3Result success(Object message) {
        return new HttpVerp3Result(SUCCESS, message);
    }

    public static HttpVerp3Result error(Object message) {
        return new HttpVerp3Result(ERROR, message);
    }

    public boolean success() {
        return SUCCESS.equals(this.status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}

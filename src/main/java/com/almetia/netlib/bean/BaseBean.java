package com.almetia.netlib.bean;

/**
 * Envelope of every answer: {"code":0,"msg":"…","data":…}. code 0 is success; the response beans
 * extend this class and add their own data.
 */
public class BaseBean {
    public int code;
    public String msg;
    /**
     * Optional request of the server, e.g. "idcard_cert" (identity verification first).
     */
    public String action;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Four string fields, with no BaseBean parent and no logic.
 */
package com.almetia.app.bean;

public class PayResultNotifyBean {

    public String goTo;
    public String sellerId;
    public String tradeNo;
    public String timeStamp;
}

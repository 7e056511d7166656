/*
 * Request with int type and id, plus refund amount and comment strings.
 */
package com.almetia.app.params;

public class ComplainParams extends HttpRequestParams{
    public int type;
    public String refund_amount;// 退款金额
    public String comment;// 其他原因
    public int id;
}

/*
 * Request adding out_trade_no and total_amount, both strings, to the shared base fields.
 */
package com.almetia.app.params;

public class AliPayParams extends HttpRequestParams {
    public String out_trade_no;
    public String total_amount;
}

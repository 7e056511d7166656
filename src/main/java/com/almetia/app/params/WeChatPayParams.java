package com.almetia.app.params;

/**
 * WeChat prepay: the amount in fen as integer text.
 */
public class WeChatPayParams extends HttpRequestParams {
    public String out_trade_no;
    public String total_fee;
}

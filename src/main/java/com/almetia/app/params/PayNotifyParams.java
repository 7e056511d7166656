/*
 * Request with an int type and order_no and content strings.
 */
package com.almetia.app.params;

public class PayNotifyParams extends HttpRequestParams{
    public int type;
    public String order_no;
    public String content;
}

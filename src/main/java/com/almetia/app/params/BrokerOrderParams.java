/*
 * Request adding only an int type to the shared base fields.
 */
package com.almetia.app.params;

public class BrokerOrderParams extends HttpRequestParams{
    public int type;
}

/*
 * Request with int broker_type and template on the shared base.
 */
package com.almetia.app.params;

public class BrokerInfoParams extends HttpRequestParams{
    public int broker_type;
    public int template;
}

/*
 * Request with broker_type and period, both strings, on the shared base.
 */
package com.almetia.app.params;

public class BrokerInvitesParams extends HttpRequestParams{
    public String broker_type;
    public String period;// 时间段
}

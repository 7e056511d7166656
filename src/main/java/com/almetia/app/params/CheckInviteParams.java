/*
 * Request with touid and an int type, the same shape as AttentParams.
 */
package com.almetia.app.params;

public class CheckInviteParams extends HttpRequestParams {
    public int touid;
    public int type;
}

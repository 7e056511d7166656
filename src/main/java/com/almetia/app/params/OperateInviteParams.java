/*
 * Request adding only an int id to the shared base fields.
 */
package com.almetia.app.params;

public class OperateInviteParams extends HttpRequestParams {
    public int id;
}

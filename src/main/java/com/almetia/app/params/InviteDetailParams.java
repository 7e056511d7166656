/*
 * Request adding only an int id to the shared base fields.
 */
package com.almetia.app.params;

public class InviteDetailParams extends HttpRequestParams {
    public int id;
}

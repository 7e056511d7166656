/*
 * Request with the target user id touid and an int type.
 */
package com.almetia.app.params;

public class AttentParams extends HttpRequestParams{
    public int touid;
    public int type;
}

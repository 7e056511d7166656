/*
 * Request with touid starting at 0, plus an int type and limit.
 */
package com.almetia.app.params;

public class FollowParams extends HttpRequestParams{
    public int touid = 0;
    public int type;

    public int limit;
}

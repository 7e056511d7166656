package com.almetia.app.params;

/**
 * User list and nearby search: keyword, city, cursor index and position.
 */
public class UsersParams extends HttpRequestParams {
    public String keyword;
    public String cityid;
    public int index;
    public String lat;
    public String lng;
}

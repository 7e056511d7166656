package com.almetia.app.params;

/**
 * Profile update: sex and city id.
 */
public class UserProfileParams extends HttpRequestParams {
    public int sex;
    public int location;
}

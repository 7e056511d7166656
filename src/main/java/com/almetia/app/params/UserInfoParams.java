package com.almetia.app.params;

/**
 * Nickname or description update.
 */
public class UserInfoParams extends HttpRequestParams {
    public String description;
    public String nickname;
}

package com.almetia.app.params;

/**
 * Profile requests: only the common fields (uid names the user).
 */
public class UserDetailInfoParams extends HttpRequestParams {
}

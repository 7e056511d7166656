/*
 * Login request with fixed site_id and site_type, a device token read from UserSession when the
 * object is created, and mobile, code, password, access_token and openid fields.
 */
package com.almetia.app.params;

import session.UserSession;

public class LoginParams extends HttpRequestParams {
    public int site_id = 4000;
    public int site_type = 40;
    public String device_token = UserSession.instance.deviceToken;
    public String mobile;
    public String verify_code;
    public String password;
    public String access_token;
    public String openid;
    /**
     * Runs after the base constructor, filling device_brand and device_model from
     * android.os.Build.
     */
    public LoginParams() {
        device_brand = android.os.Build.BRAND;
        device_model = android.os.Build.MODEL;
    }
}

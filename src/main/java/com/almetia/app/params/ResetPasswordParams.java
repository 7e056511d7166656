package com.almetia.app.params;

/**
 * Password reset: mobile and pwd are encoded.
 */
public class ResetPasswordParams extends HttpRequestParams {
    public String mobile;
    public String code;
    public String pwd;
}

/*
 * Request carrying a mobile number and its verification code string.
 */
package com.almetia.app.params;

public class BindMobileParams extends HttpRequestParams {
    public String mobile;
    public String code;
}

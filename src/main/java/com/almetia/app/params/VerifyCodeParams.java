package com.almetia.app.params;

/**
 * SMS code request: the encoded mobile and the purpose (10 register, 30 reset, 50 log off, 60 change phone).
 */
public class VerifyCodeParams extends HttpRequestParams {
    public String mobile;
    public int type;
}

/*
 * Request with an int account type, a holder name and an account string.
 */
package com.almetia.app.params;

public class BindWithDrawAccountParams extends HttpRequestParams{
    public int type;
    public String name;
    public String account;
}

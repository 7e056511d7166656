/*
 * Request with int limit, id and type, plus an of_uid string.
 */
package com.almetia.app.params;

public class DynamicParams extends HttpRequestParams{
    public int limit;
    public int id;
    public String of_uid;
    public int type;
}

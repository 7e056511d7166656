/*
 * Request with int perpage and id on the shared base.
 */
package com.almetia.app.params;

public class ComplainItemsParams extends HttpRequestParams{
    public int perpage;
    public int id;
}

/*
 * Request adding only the int complainid to the shared base fields.
 */
package com.almetia.app.params;

public class ComplainCancelParams extends HttpRequestParams{
    public int complainid;
}

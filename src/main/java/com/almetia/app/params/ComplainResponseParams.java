/*
 * Request with int complainid and response, plus a comment string.
 */
package com.almetia.app.params;

public class ComplainResponseParams extends HttpRequestParams{
    public int complainid;
    public int response;
    public String comment;
}

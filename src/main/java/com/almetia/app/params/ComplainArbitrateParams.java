/*
 * Request with an int complainid and a comment string.
 */
package com.almetia.app.params;

public class ComplainArbitrateParams extends HttpRequestParams{
    public int complainid;
    public String comment;
}

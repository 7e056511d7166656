/*
 * Request with the target user id touid and a comment string.
 */
package com.almetia.app.params;

public class ReportParams extends HttpRequestParams{
    public int touid;
    public String comment;
}

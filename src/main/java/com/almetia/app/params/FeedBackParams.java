/*
 * Request adding only a content string to the shared base fields.
 */
package com.almetia.app.params;

public class FeedBackParams extends HttpRequestParams{
    public String content;
}

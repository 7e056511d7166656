/*
 * Request with an int limit and id; type starts at 0 and chat starts at 1.
 */
package com.almetia.app.params;

public class MessageListParams extends HttpRequestParams{
    public int limit;
    public int type = 0;
    public int chat = 1;
    public int id;
}

/*
 * Request with an int limit, a chat_id string and an int id.
 */
package com.almetia.app.params;

public class ChatListParams extends HttpRequestParams{
    public int limit;
    public String chat_id;
    public int id;
}

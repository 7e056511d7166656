/*
 * Request fields of a chat message: the touid int and the text content.
 */
package com.almetia.app.params;

/**
 * Chat message.
 */
public class SendMessageParams extends HttpRequestParams {
    public int touid;
    public String content;
}

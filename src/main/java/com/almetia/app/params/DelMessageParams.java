/*
 * Request naming a message by chatid and msgid, both strings.
 */
package com.almetia.app.params;

public class DelMessageParams extends HttpRequestParams{
    public String chatid;
    public String msgid;
}

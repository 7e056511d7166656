/*
 * Paging base with an int limit and id, extended by InviteListParams.
 */
package com.almetia.app.params;

public class PageInfoParams extends HttpRequestParams{
    public int limit;
    public int id;
}

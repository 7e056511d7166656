/*
 * Request with limit and id from PageInfoParams, plus an int type.
 */
package com.almetia.app.params;

public class InviteListParams extends PageInfoParams {
    public int type;
}

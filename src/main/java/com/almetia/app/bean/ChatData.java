/*
 * Holder for a single chat message; is_me and is_cancel are ints rather than booleans.
 */
package com.almetia.app.bean;

public class ChatData {

    public int id;
    public String rel_id;
    public int rel_type;
    public int type;
    public String content;
    public String datetime;

    public int is_me;
    public String cancel_display;
    public int is_cancel;
}

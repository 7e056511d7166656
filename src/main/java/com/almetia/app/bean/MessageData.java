/*
 * UserData plus message fields keyed by chat_id; is_unread, is_sender and is_cancel are ints.
 */
package com.almetia.app.bean;

public class MessageData extends UserData {

    public String chat_id;
    public int is_unread;
    public int type;
    public String datetime;
    public int is_sender;
    public String content;
    public int id;
    public String rel_id;
    public int rel_type;
    public String cancel_display;
    public int is_cancel;
}

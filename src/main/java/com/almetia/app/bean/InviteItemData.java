package com.almetia.app.bean;

public class InviteItemData extends UserData {

    public String start_time;
    public int type;
    public String type_name;
    public int state;
    public String state_name;
    public int id;
    /**
     * A plain int with no range enforced.
     */
    public int color;
}

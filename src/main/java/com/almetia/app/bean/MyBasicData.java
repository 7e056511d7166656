/*
 * Extends UserData with int status values, counts, a float credit, a msg string and two string
 * lists for icons and icon names.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class MyBasicData extends UserData {

    public int allow_business;
    public int allow_dating;
    public int is_business_broker;
    public int is_business_sp_member;
    public int is_under_broker_company;
    public int business_status;
    public float credit;
    public int dating_status;
    public int avatar_status;
    public String avatar_status_name;
    public int fans_count;
    public int followings_count;
    public String msg;

    /**
     * The two lists are stored separately, so nothing keeps their sizes equal; each getter lazily
     * creates and stores an empty list, so neither returns null.
     */
    private List<String> icons;
    private List<String> icons_names;

    public List<String> getIcons() {
        if (icons == null) {
            icons = new ArrayList<>();
        }
        return icons;
    }

    public List<String> getIcons_names() {
        if (icons_names == null) {
            icons_names = new ArrayList<>();
        }
        return icons_names;
    }

    public void setIcons(List<String> icons) {
        this.icons = icons;
    }

    public void setIcons_names(List<String> icons_names) {
        this.icons_names = icons_names;
    }
}

/*
 * Extends UserData with time, remarks, ids and counts; photos starts null.
 */
package com.almetia.app.bean;

import java.util.List;

public class DynamicData extends UserData {

    public String time;
    public String remarks;
    public int id;
    public int endorsements;
    public int is_endorsed;

    public List<String> photos;
}

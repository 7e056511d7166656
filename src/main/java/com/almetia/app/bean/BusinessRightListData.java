/*
 * Five int values, each paired with a matching *_name string field for the same item.
 */
package com.almetia.app.bean;

public class BusinessRightListData {

    public int location;
    public int idcard;
    public int title;
    public int description;
    public int options;
    public String location_name;
    public String idcard_name;
    public String title_name;
    public String description_name;
    public String options_name;
}

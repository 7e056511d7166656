/*
 * Serializable service item with id, name, sequence, a price string, times and int status flags;
 * check_status starts at 20 on a new object.
 */
package com.almetia.app.bean;

import java.io.Serializable;

public class ServiceItemData implements Serializable {
    public int id;
    public String name;
    public int sequence;
    public String price;
    public int times;
    public int is_default;
    public int list_status;
    public int check_status = 20;
}

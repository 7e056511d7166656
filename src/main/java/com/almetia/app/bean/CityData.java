/*
 * Serializable city with a preset default name and id; toString returns the name.
 */
package com.almetia.app.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CityData implements Serializable {

    public String name = "北京市";
    public String id = "110000";

    /**
     * Checks only id, through TextUtils, so null and empty both count.
     */
    public boolean isEmpty(){
        return TextUtils.isEmpty(id);
    }

    @Override
    public String toString() {
        return name;
    }
}

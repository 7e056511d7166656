/*
 * Tag with an id and a name; toString returns name, which is null when unset.
 */
package com.almetia.app.bean;

public class TagData {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}

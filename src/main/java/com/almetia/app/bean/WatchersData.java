/*
 * Holds the single int field attened, one entry of WatchersBean's data list.
 */
package com.almetia.app.bean;

public class WatchersData {
    public int attened;
}

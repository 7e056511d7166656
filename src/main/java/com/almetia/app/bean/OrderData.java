/*
 * Holds a single int state and nothing else.
 */
package com.almetia.app.bean;

public class OrderData {

    public int state;
}

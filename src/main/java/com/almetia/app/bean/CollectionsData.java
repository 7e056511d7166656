/*
 * Holds one int value named collected and nothing else.
 */
package com.almetia.app.bean;

public class CollectionsData {

    public int collected;
}

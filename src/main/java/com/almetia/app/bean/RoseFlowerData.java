/*
 * One item with an int id and a title, listed by RoseFlowerBean.
 */
package com.almetia.app.bean;

public class RoseFlowerData {
    public int id;
    public String title;
}

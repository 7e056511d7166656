/*
 * Plain pair of title and msg strings with no behaviour.
 */
package com.almetia.app.bean;

public class TopMessageData {
    public String title;
    public String msg;
}

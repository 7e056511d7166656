/*
 * Plain holder pairing an image string with a target string.
 */
package com.almetia.app.bean;

public class BannerBean {
    public String img;
    public String to;
}

/*
 * Coordinates as floats plus city name and city code strings.
 */
package com.almetia.app.bean;

public class LocationBean {

    public float latitude;
    public float longitude;
    public String cityName;
    public String cityCode;
}

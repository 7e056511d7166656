/*
 * Flat holder of one int per profile item, such as avatar, height or income, with no logic.
 */
package com.almetia.app.bean;

public class BusinessRightData {

    public int avatar;
    public int nickname;
    public int height;
    public int education;
    public int location;
    public int idcard;
    public int income;
    public int marriage;
    public int cover;
    public int dating_status;
    public int describe;
}

/*
 * Person entry: uid as a String, nickname, avatar, an int state and its name.
 */
package com.almetia.app.bean;

public class FollowPersonData {

    public String uid;
    public String nickname;
    public String avatar;
    public int state;
    public String state_name;
}

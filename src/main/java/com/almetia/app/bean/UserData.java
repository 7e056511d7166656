/*
 * Short user record: fid and uid ints, avatar, cover and nickname strings.
 */
package com.almetia.app.bean;

public class UserData {
    public int fid;
    public int uid;
    public String avatar;
    public String cover;
    public String nickname;
}

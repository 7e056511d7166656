/*
 * Person card holder: uid as a String beside an int uid_b, display strings, sex and state ints,
 * and a nested business entry whose price is a String.
 */
package com.almetia.app.bean;

public class PersonData {

    public String uid;
    public int uid_b;
    public int index;
    public String title;
    public String distance;
    public String location;
    public String cover;
    public String avatar;
    public int sex;
    public String nickname;
    public int state;
    public String state_name;
    public PersonBusinessData business;

    public static class PersonBusinessData {

        public String name;
        public String price;
    }
}

/*
 * A FollowPersonData plus one int field, attened.
 */
package com.almetia.app.bean;

public class FansData extends FollowPersonData {

    public int attened;

}

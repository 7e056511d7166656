/*
 * Pairs start and end strings with no further logic.
 */
package com.almetia.app.bean;

public class EmojiData {

    public String end;
    public String start;
}

/*
 * Wraps a day number; toString formats 5 as "5日".
 */
package com.almetia.app.bean;

public class DayData {

    public DayData(int day) {
        this.day = day;
    }

    public int day;

    @Override
    public String toString() {
        return String.format("%d日", day);
    }
}

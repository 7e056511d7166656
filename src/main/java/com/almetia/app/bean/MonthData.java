/*
 * Wraps a month number; toString formats 3 as "3月".
 */
package com.almetia.app.bean;

public class MonthData {

    public MonthData(int month) {
        this.month = month;
    }

    public int month;

    @Override
    public String toString() {
        return String.format("%d月", month);
    }
}

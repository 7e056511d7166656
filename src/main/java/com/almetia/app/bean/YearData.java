/*
 * Wraps a year int and gives its display text.
 */
package com.almetia.app.bean;

public class YearData {
    public int year;

    public YearData(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        // Any negative year shows as 至今; otherwise e.g. 2015 becomes 2015年 and 0 becomes 0年.
        if (year < 0) {
            return "至今";
        }
        return String.format("%d年", year);
    }
}

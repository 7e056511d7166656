/*
 * Hour and minute slot with a title and two flags initialised to false.
 */
package com.almetia.app.bean;

public class InviteTimeBean {

    public int hour;
    public int minute;

    public String title;

    public boolean isSelected = false;
    public boolean isUsable = false;

    // 比较时间点的大小，越靠后的时间（24小时内）越大
    public int compare(InviteTimeBean bean) {
        // Null counts as earlier, so the result is 1.
        if (bean == null) {
            return 1;
        }

        if (hour == bean.hour && minute == bean.minute) {
            return 0;
        }

        // Worked cases: 9:30 against 9:15 gives 1, and 8:59 against 9:00 gives -1.
        if (hour < bean.hour) {
            return -1;
        } else if (hour > bean.hour) {
            return 1;
        } else if (minute > bean.minute) {
            return 1;
        } else {
            return -1;
        }
    }
}

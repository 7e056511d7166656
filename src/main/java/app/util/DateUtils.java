package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date parsing for chat times, the invitation time, the birthday and the calendar.
 */
public final class DateUtils {

    /**
     * Week-day names, Sunday first (index = Calendar.DAY_OF_WEEK - 1).
     */
    public static final String[] weekDays = {"日", "一", "二", "三", "四", "五", "六"};

    private DateUtils() {
    }

    /**
     * The text read with the pattern, or null when it doesn't match.
     */
    public static Calendar parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}

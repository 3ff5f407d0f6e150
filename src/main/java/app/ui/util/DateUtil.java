/*
 * Parses backend date text in two accepted shapes and reformats it for display, compares dates by
 * calendar day, and formats the current month. Every call makes a new SimpleDateFormat, since that
 * class keeps parsing state and can't be shared between threads. All formats use the China locale
 * and the default time zone.
 */
package app.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend sends them ("yyyy-MM-dd HH:mm:ss") and as the screens show them.
 */
public class DateUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when the text is neither.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // The full pattern goes first. A bare date lacks the time part and fails it, then the
            // date pattern below accepts it. parse also succeeds when extra text follows what the
            // pattern matched.
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            try {
                return new SimpleDateFormat(DATE, Locale.CHINA).parse(text);
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    private static String format(String text, String pattern) {
        Date date = parseDate(text);
        // Null and unparseable text come back unchanged, so a screen shows the raw value rather
        // than nothing.
        return date == null ? text : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The day part: "2024-05-01 12:30:00" -> "2024-05-01". Text that is not a date is returned as is.
     */
    public static String format(String text) {
        return format(text, DATE);
    }

    /**
     * "2024-05-01 12:30:00" -> "2024年05月01日". Text that is not a date is returned as is.
     */
    public static String formatDate(String text) {
        return format(text, "yyyy年MM月dd日");
    }

    /**
     * Calendar days between the two dates, in either order: today and tomorrow 00:10 give 1.
     */
    public static int daysBetween(Date a, Date b) {
        // rounded, since a day across a daylight-saving change is not 24 hours long
        long millis = Math.abs(startOfDay(b) - startOfDay(a));
        // Example: 00:00 and 23:59 of the same day both map to that day's start, so the result is
        // 0.
        return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(Date date) {
        // Uses the default time zone, so the day boundaries are the device's local midnights.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The current month as the commission filter value, "yyyy-MM".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
    }

    /**
     * The current month as the filter shows it, "yyyy年MM月".
     */
    public static String getCurrentDateText() {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date());
    }
}

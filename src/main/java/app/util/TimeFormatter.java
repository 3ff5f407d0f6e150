/*
 * Formats durations for display: mm:ss from milliseconds, and a localised countdown from seconds
 * that picks a format string by its largest nonzero unit.
 */
package app.util;

import android.content.Context;

import com.bokecc.livemodule.R;

public class TimeFormatter
{
    public static String padTwoDigits(long number)
    {
        // Only single-digit values are padded: 7 becomes "07", and 123 stays "123".
        return number < 10 ? ("0" + number) : String.valueOf(number);
    }

    public static String formatMinutesSeconds(long timeMillis)
    {
        // Leftover milliseconds are dropped and minutes are not capped at 59: 3,725,000 ms is 3725
        // s, which gives "62:05".
        long timeSeconds = timeMillis / 1000;
        long minutes = timeSeconds / 60;
        long seconds = timeSeconds % 60;
        return padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
    }

    public static String formatCountDown(Context context, long timeSeconds)
    {
        // 90061 s splits into 1 day, 1 hour, 1 minute and 1 second and uses the day format; days
        // above 99 are shown as 99, and 0 s uses the seconds-only format.
        int second = (int) (timeSeconds % 60);
        long minutes = timeSeconds / 60;
        int minute = (int) (minutes % 60);
        long hours = minutes / 60;
        int hour = (int) (hours % 24);
        int day = (int) (hours / 24);
        if (day > 0)
        {
            return context.getString(R.string.string_utils_count_down_day_hour_minute_second,
                    day > 99 ? 99 : day, hour, minute, second);
        }
        if (hour > 0)
        {
            return context.getString(R.string.string_utils_count_down_hour_minute_second, hour, minute, second);
        } else if (minute > 0)
        {
            return context.getString(R.string.string_utils_count_down_minute_second, minute, second);
        } else
        {
            return context.getString(R.string.string_utils_count_down_second, second);
        }
    }
}

/*
 * Formats a whole number of seconds as a clock string, leaving out the hour field when under one
 * hour.
 */
package app.common.core.base.util;

import java.util.Locale;

public class TimeUtil {

    /**
     * A player position in seconds: 125 -> "02:05", 3725 -> "01:02:05".
     */
    public static String format(int seconds) {
        int hours = seconds / 3600;
        // The remainder is taken before the division: 3725 % 3600 = 125, and 125 / 60 = 2 minutes.
        int minutes = seconds % 3600 / 60;
        if (hours == 0) {
            return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds % 60);
    }
}

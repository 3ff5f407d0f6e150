/*
 * Builds ids from the current year, the millisecond time without its first two digits, and a
 * three-digit counter. The counter runs 101 to 999, then resets to 100.
 */
package com.bokecc.sdk.mobile.live.replay.util;

import java.text.SimpleDateFormat;

/**
 * ID 生成器
 */
public class IdGenerator {
    private static volatile int sequence = 100;

    public static String nextId() {
        sequence++;

        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String timePrefix = dateFormat.format(currentTime);
        String timestamp = String.valueOf(currentTime).substring(2);

        if (sequence > 999) {
            sequence = 100;
        }

        return timePrefix + timestamp + sequence;
    }
}

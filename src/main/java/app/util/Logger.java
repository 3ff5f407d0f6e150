/*
 * Warning-level logging under one fixed tag.
 */
package app.util;

import android.util.Log;

/**
 * Writes a message, formatted with String.format when arguments are given, to the log.
 */
public class Logger {
    private static final String TAG = "App";

    public static void log(String format, Object... args) {
        // Without arguments the text is logged as is, so a stray % in a plain message can't make
        // String.format throw.
        Log.w(TAG, args.length == 0 ? format : String.format(format, args));
    }
}

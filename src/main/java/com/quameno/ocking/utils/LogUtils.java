/*
 * Sends error-level log lines; a null message is logged as "null".
 */
package com.quameno.ocking.utils;

import android.util.Log;

/**
 * Logging with null-safe messages.
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

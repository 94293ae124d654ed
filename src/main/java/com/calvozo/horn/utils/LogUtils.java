/*
 * Writes info-level logcat messages, with the tag "horn" when none is given.
 */
package com.calvozo.horn.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "horn";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}

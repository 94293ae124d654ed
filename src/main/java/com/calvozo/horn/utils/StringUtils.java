package com.calvozo.horn.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * True when any of the strings is null or empty.
     */
    public static boolean isNull(String... strings) {
        // Called with no strings, it returns false.
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }
}

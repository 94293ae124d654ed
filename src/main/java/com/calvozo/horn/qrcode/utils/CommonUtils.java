package com.calvozo.horn.qrcode.utils;

import java.security.SecureRandom;

public class CommonUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Groups a meeting code in threes with single spaces, e.g. "1234567" -> "123 456 7". Spaces
     * already in the input are dropped first, so the method's own output comes back unchanged.
     */
    public static String addSpeaceByMeetCode(String meetCode) {
        // A null input throws here.
        String code = meetCode.replace(" ", "");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % 3 == 0) {
                builder.append(' ');
            }
            builder.append(code.charAt(i));
        }
        return builder.toString();
    }

    /**
     * A new six-digit meeting code.
     */
    public static String getSixStringRandomly() {
        // nextInt gives 0 to 999999, and %06d pads to six digits, e.g. 42 -> "000042".
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}

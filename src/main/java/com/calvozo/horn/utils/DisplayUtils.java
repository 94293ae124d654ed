/*
 * Screen-size helpers built on the resources' display metrics.
 */
package com.calvozo.horn.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before the int cast to round: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int width(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

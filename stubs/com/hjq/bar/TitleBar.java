/*
 * Stand-in for the TitleBar UI library, which no package registry here serves. It holds only what
 * the app calls: the process-wide default style.
 */
package com.hjq.bar;

public class TitleBar {

    private static ITitleBarStyle sDefaultStyle;

    public static void setDefaultStyle(ITitleBarStyle style) {
        // Only stored here; the library applies it to title bars.
        sDefaultStyle = style;
    }
}

/*
 * Supplies a title bar's background and title colours, each resolved from the app's colour
 * resources through the context passed to every call.
 */
package com.calvozo.horn.widget;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.calvozo.horn.R;
import com.hjq.bar.ITitleBarStyle;

/**
 * The app's title bar look: its blue with white titles.
 */
public class TitleBarStyle implements ITitleBarStyle {

    @Override
    public int getBackgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.blue_2790f4);
    }

    @Override
    public int getTitleColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }
}

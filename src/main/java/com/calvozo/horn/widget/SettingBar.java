/*
 * Inflates widget_setting_bar into itself and fills its left text from the layout tag's
 * android:text attribute; the right text is set later through setRightText.
 */
package com.calvozo.horn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvozo.horn.R;

/**
 * A settings row: its label (android:text in the layout) on the left, a value on the right.
 */
public class SettingBar extends LinearLayout {

    private final TextView mRightView;

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_setting_bar, this, true);
        // Only android.R.attr.text is requested, so index 0 of the array is that attribute;
        // recycle returns the array once it has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.tv_setting_bar_left)).setText(array.getText(0));
        array.recycle();
        mRightView = findViewById(R.id.tv_setting_bar_right);
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }
}

package com.calvozo.horn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A wheel of text values, addressed by index.
 */
public class NumberPickerView extends NumberPicker {

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these values, indexes 0 to length - 1.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        // Cleared first so the old array is never checked against the new range.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty array gives -1, which NumberPicker rejects with an IllegalArgumentException.
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
    }

    /**
     * Called when the user turns the wheel to another index.
     */
    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // This overloads rather than overrides. The platform listener is wrapped to pass this
        // view, and a null listener throws on the first change.
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPickerView.this, oldVal, newVal);
            }
        });
    }

    public interface OnValueChangeListener {

        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}

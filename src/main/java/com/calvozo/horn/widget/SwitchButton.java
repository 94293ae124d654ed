/*
 * Wraps a plain switch so that change listeners receive the SwitchButton itself rather than a
 * generic CompoundButton.
 */
package com.calvozo.horn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that reports changes with itself as a SwitchButton.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads the inherited setter, since the parameter is the nested interface; null clears the
     * inherited listener, otherwise an adapter forwards each change with this view.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}

/*
 * A text watcher re-evaluates the end drawable after every edit, and touch handling turns a
 * release over the right-hand padding strip into a clear.
 */
package com.yiyoubao.yyb.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear control at its end, shown while it holds text; a tap on it empties the
 * field.
 */
public class ClearEditText extends EditText {

    private final Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClearDrawable = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Sizes the icon square to the text size, e.g. 42 px text gives a 42 by 42 px icon.
        int size = (int) getTextSize();
        mClearDrawable.setBounds(0, 0, size, size);
        // Runs once before the watcher exists so that text set from XML attributes already shows
        // the control.
        updateClearControl();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearControl();
            }
        });
    }

    private void updateClearControl() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        // Keeps the start, top and bottom drawables and swaps only the end slot.
        setCompoundDrawablesRelative(drawables[0], drawables[1], length() > 0 ? mClearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In a left-to-right layout, total right padding includes the end drawable, so with width
        // 600 and 60 px of it a release at x 540 or more clears. setText then fires the watcher,
        // which removes the icon, and returning true keeps the release from the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Draws a one-pixel divider below each visible row: getItemOffsets reserves the pixel under every
 * child, and onDraw paints it in color_divider from the left padding plus mLeftMargin to the right
 * padding.
 */
package com.calvozo.horn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvozo.horn.R;

/**
 * A one-pixel line under each row of a vertical list, indented by the left margin (pixels).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    /**
     * In pixels, 0 by default; setLeftMargin returns this so the call can be chained.
     */
    private int mLeftMargin;

    public RecycleViewDivider(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.color_divider));
    }

    public RecycleViewDivider setLeftMargin(int leftMargin) {
        mLeftMargin = leftMargin;
        return this;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every row, the last one included, gets 1 px of bottom space, so the line never overlaps
        // the next row.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // getBottom is the row's layout bottom, so the line lands in the reserved pixel; e.g.
            // a row ending at y=120 gets a line from 120 to 121.
            int top = child.getBottom();
            c.drawRect(parent.getPaddingLeft() + mLeftMargin, top, right, top + 1, mPaint);
        }
    }
}

/*
 * Reserves a gap of the divider width beside each RecyclerView cell and paints it one colour, so
 * neighbouring cells look split by lines. getItemOffsets makes the room and onDraw fills that same
 * room, so both use the width and Paint fixed in the constructor.
 */
package com.tellevan.stellarWiFi.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws lines of the given width and colour right of and below every cell of a grid.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mDividerWidth;
    private final Paint mPaint = new Paint();

    public GridDividerItemDecoration(int dividerWidth, int color) {
        mDividerWidth = dividerWidth;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every cell gets the same offset whatever its position, so the last column and the last
        // row also get a line.
        outRect.set(0, 0, mDividerWidth, mDividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = child.getRight(), bottom = child.getBottom();
            // The right strip runs past the bottom by the width to fill the corner. For example,
            // with width 2 and a cell ending at x 100 and y 50, it covers x 100 to 102 down to y
            // 52, and the bottom strip covers y 50 to 52.
            c.drawRect(right, child.getTop(), right + mDividerWidth, bottom + mDividerWidth, mPaint);
            c.drawRect(child.getLeft(), bottom, right, bottom + mDividerWidth, mPaint);
        }
    }
}

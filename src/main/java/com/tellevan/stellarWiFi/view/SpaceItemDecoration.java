package com.tellevan.stellarWiFi.view;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid (span count from its GridLayoutManager, 1 for other
 * managers); includeEdge adds the same space along the outer edges too. orientation is
 * RecyclerView.VERTICAL (1, rows of columns) or HORIZONTAL (0).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private final boolean mIncludeEdge;
    private final int mOrientation;

    public SpaceItemDecoration(int space, boolean includeEdge, int orientation) {
        mSpace = space;
        mIncludeEdge = includeEdge;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int column = position % span;
        int start, end, before = 0, after = 0;
        if (mIncludeEdge) {
            // Every column gets the same share: e.g. 2 columns of space 8 give 8|4 and 4|8.
            start = mSpace - column * mSpace / span;
            end = (column + 1) * mSpace / span;
            if (position < span) before = mSpace;
            after = mSpace;
        } else {
            start = column * mSpace / span;
            end = mSpace - (column + 1) * mSpace / span;
            if (position >= span) before = mSpace;
        }
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}

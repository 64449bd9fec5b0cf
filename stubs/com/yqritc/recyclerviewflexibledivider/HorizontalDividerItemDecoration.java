/*
 * Stand-in replacement of recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider), written
 * for this app, with only the members the app calls.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider of one colour under each item of a vertical list but the last, as thick as the
 * SizeProvider says for that item; the item is given that much room below it.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private final Paint mPaint = new Paint();
    private final SizeProvider mSizeProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSizeProvider = builder.mSizeProvider;
    }

    /** Size of the divider under the item at position, 0 for the last item. */
    private int size(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION || position >= parent.getAdapter().getItemCount() - 1) return 0;
        return mSizeProvider.dividerSize(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, size(parent.getChildAdapterPosition(view), parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin + (int) child.getTranslationY();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + size(parent.getChildAdapterPosition(child), parent), mPaint);
        }
    }

    public static class Builder {
        private int mColor;
        private SizeProvider mSizeProvider;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder sizeProvider(SizeProvider provider) {
            mSizeProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

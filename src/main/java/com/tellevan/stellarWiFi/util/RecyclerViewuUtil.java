/*
 * Scrolls a RecyclerView to an adapter position, either smoothly or at once. The way it scrolls
 * depends on whether the target lies before, inside or after the range of attached children. The
 * lazily created shared instance records a target below that range in the public fields
 * mToPosition and mShouldScroll, for callers to read.
 */
package com.tellevan.stellarWiFi.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViewuUtil {

    public int mToPosition;
    public boolean mShouldScroll;

    private static RecyclerViewuUtil mRecyclerViewuUtil = null;

    private RecyclerViewuUtil() {

    }

    public static RecyclerViewuUtil getRecyclerViewuUtil(){
        if (mRecyclerViewuUtil == null){
            mRecyclerViewuUtil = new RecyclerViewuUtil();
        }
        return mRecyclerViewuUtil;
    }

    /**
     * 滑动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    public boolean smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // These are the layout positions of the first and last attached children. If they are
        // equal, for example when only one child is laid out, nothing scrolls and the method
        // returns false.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (firstItem == lastItem) {
            return false;
        }
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
            return true;
        } else if (position <= lastItem) {
            // The target is attached, so it scrolls by that child's top offset to bring it to the
            // top. For example, with first 10 and target 13, the child at index 3 is used.
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
                return true;
            }
        } else {
            // Past the last child a smooth scroll only brings the item into view, so the target
            // and a flag are stored on the shared instance.
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
            return true;
        }
        return false;
    }

    /**
     * 滑动到顶部
     *
     * @param mLinearLayoutManager
     * @param mRecyclerView
     * @param n
     */
    public static void MoveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {
        // This static variant scrolls at once and leaves the shared fields untouched. With first
        // visible 4 and n 6, child index 2's top is scrolled by; an n before or after the visible
        // range uses scrollToPosition.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

}

/*
 * Stand-in replacement of recyclerview-flexibledivider (com.yqritc.recyclerviewflexibledivider), written
 * for this app, with only the members the app calls.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.support.v7.widget.RecyclerView;

/** A RecyclerView decoration that draws dividers between the items. */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** The thickness in pixels of the divider after the item at position. */
    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }
}

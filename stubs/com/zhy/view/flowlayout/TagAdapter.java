/*
 * Stand-in replacement of hongyang FlowLayout (com.zhy.view.flowlayout), written for this app, with only
 * the members the app calls.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

/** The tags of a TagFlowLayout: one view per item, and which positions are selected. */
public abstract class TagAdapter<T> {
    final T[] mTagDatas;
    final Set<Integer> mSelected = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    /** Makes the view of the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Selects these positions (only), and shows it in the layout. */
    public void setSelectedList(int... poses) {
        mSelected.clear();
        for (int pos : poses) mSelected.add(pos);
        if (mLayout != null) mLayout.showSelected();
    }
}

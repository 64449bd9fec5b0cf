/*
 * Stand-in replacement of hongyang FlowLayout (com.zhy.view.flowlayout), written for this app, with only
 * the members the app calls.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * FlowLayout of the tags of a TagAdapter. A tapped tag becomes the one selected tag (the app's
 * layouts ask for single selection) and the OnTagClickListener is told. A selected tag's view is in
 * the selected state (android:state_selected), and checked where it is Checkable.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /** Replaces the tags by one view per item of the adapter. */
    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        adapter.mLayout = this;
        removeAllViews();
        for (int i = 0; i < adapter.mTagDatas.length; i++) {
            View tag = adapter.getView(this, i, adapter.mTagDatas[i]);
            final int position = i;
            tag.setOnClickListener(v -> {
                adapter.setSelectedList(position);
                if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, this);
            });
            addView(tag);
        }
        showSelected();
    }

    /** Puts each tag view in the selected (and, if it can be, checked) state or not, as the adapter says. */
    void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mTagAdapter.mSelected.contains(i));
            if (getChildAt(i) instanceof Checkable) {
                ((Checkable) getChildAt(i)).setChecked(mTagAdapter.mSelected.contains(i));
            }
        }
    }
}

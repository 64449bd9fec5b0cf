/*
 * Stand-in replacement of the GcsSloop recyclerview adapter library (com.gcssloop.recyclerview.adapter),
 * written for this app, with only the members the app calls.
 */
package com.gcssloop.recyclerview.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Holder of one inflated item view, with look-ups of the views inside it. */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** The view with this id inside the item. */
    @SuppressWarnings("unchecked")
    public <T extends View> T get(@IdRes int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    /** The item's own (root) view. */
    public View getRootView() {
        return itemView;
    }

    /** Sets the text of the TextView with this id. */
    public RecyclerViewHolder setText(@IdRes int viewId, CharSequence text) {
        ((TextView) get(viewId)).setText(text);
        return this;
    }
}

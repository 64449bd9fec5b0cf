/*
 * Stand-in replacement of the GcsSloop recyclerview adapter library (com.gcssloop.recyclerview.adapter),
 * written for this app, with only the members the app calls.
 */
package com.gcssloop.recyclerview.adapter.multitype;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;

/** Makes and binds the rows of one item class for HeaderFooterAdapter. */
public abstract class BaseViewProvider<T> {
    protected Context mContext;
    private final int mLayoutId;

    public BaseViewProvider(Context context, @LayoutRes int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /** Binds one item to its row. */
    public abstract void onBindView(RecyclerViewHolder holder, T t);

    /** Inflates a row of this provider's layout. */
    RecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }
}

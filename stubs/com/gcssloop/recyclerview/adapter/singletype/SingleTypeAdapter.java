/*
 * Stand-in replacement of the GcsSloop recyclerview adapter library (com.gcssloop.recyclerview.adapter),
 * written for this app, with only the members the app calls.
 */
package com.gcssloop.recyclerview.adapter.singletype;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/** Adapter of a list whose rows all inflate one layout; subclasses bind each item in convert. */
public abstract class SingleTypeAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final Context mContext;
    private final int mLayoutId;
    private final List<T> mDatas = new ArrayList<>();

    public SingleTypeAdapter(Context context, @LayoutRes int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /** Binds the item at position to the row's views. */
    public abstract void convert(int position, RecyclerViewHolder holder, T item);

    /** Appends the items and redraws the list. */
    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /** Removes every item and redraws the list. */
    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(position, holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}

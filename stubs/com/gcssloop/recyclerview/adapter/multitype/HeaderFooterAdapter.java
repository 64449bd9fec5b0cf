/*
 * Stand-in replacement of the GcsSloop recyclerview adapter library (com.gcssloop.recyclerview.adapter),
 * written for this app, with only the members the app calls.
 */
package com.gcssloop.recyclerview.adapter.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.gcssloop.recyclerview.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list of mixed items: each item is drawn by the provider registered for its class,
 * and the registered footers follow the items, each drawn by its own provider.
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final List<Class<?>> mClasses = new ArrayList<>();
    /** Providers by view type: first those of the item classes, then one per footer. */
    private final List<BaseViewProvider> mProviders = new ArrayList<>();
    private final List<Object> mFooters = new ArrayList<>();
    private final List<Object> mDatas = new ArrayList<>();

    /** Draws the items of this class with the provider. */
    public void register(Class<?> clazz, BaseViewProvider<?> provider) {
        mClasses.add(clazz);
        mProviders.add(mClasses.size() - 1, provider);
    }

    /** Adds a footer row: the object, drawn by the provider, after all items. */
    public void registerFooter(Object footer, BaseViewProvider<?> provider) {
        mFooters.add(footer);
        mProviders.add(provider);
        notifyDataSetChanged();
    }

    /** Appends the items and redraws the list. */
    public void addDatas(List<?> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /** Removes every item (not the footers) and redraws the list. */
    public void clearDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** The items, without the footers. */
    public List<Object> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mDatas.size()) return mClasses.size() + position - mDatas.size();
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isInstance(mDatas.get(position))) return i;
        }
        throw new IllegalStateException("No provider registered for " + mDatas.get(position).getClass());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mProviders.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Object item = position < mDatas.size() ? mDatas.get(position) : mFooters.get(position - mDatas.size());
        mProviders.get(getItemViewType(position)).onBindView(holder, item);
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + mFooters.size();
    }
}

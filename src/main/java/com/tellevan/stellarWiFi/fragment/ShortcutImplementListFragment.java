/*
 * Fills the first tab page (titled "scene"): shortcuts of type 1 shown in a two-column grid. It
 * observes the same device and shortcut sources as the parent fragment. Each update refills
 * devicesList or shortcutsList in place and then calls notifyDataSetChanged. The adapter is built
 * on those same list objects, so initView must run before bindData, because the observers use the
 * adapter.
 */
package com.tellevan.stellarWiFi.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.adapter.ShortcutAdapater;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.view.SpaceItemDecoration;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.ArrayList;
import java.util.List;

public class ShortcutImplementListFragment extends Fragment {



    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Receives shortcutsList and devicesList when it is built; neither list is reassigned, only
     * cleared and refilled.
     */
    ShortcutAdapater mShortcutAdapater;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private SpaceItemDecoration gridItemDecoration;
    List<Shortcuts> shortcutsList = new ArrayList<>();
    /**
     * Kept for the adapter; this fragment only copies observer data into it.
     */
    private ArrayList<DevicesVo> devicesList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortcut_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        initView();
        bindData();
    }

    private void bindData() {
        AllDeviceDataCenter.getInstance().observAllDevice2().observe(getViewLifecycleOwner(), this::upDeviceData);
        ShortcutListDataCenter.getInstance().observAllShortcutList2().observe(getViewLifecycleOwner(), this::upShortcutsData);
    }

    private void upDeviceData(List<DevicesVo> list) {
        // A null list leaves the previous devices in place, but the adapter is still notified.
        if (list != null) {
            devicesList.clear();
            devicesList.addAll(list);
        }
        mShortcutAdapater.notifyDataSetChanged();
    }

    private void upShortcutsData(List<Shortcuts> list) {
        // Cleared before filtering, so null or empty input leaves the page with no items.
        shortcutsList.clear();
        if (list != null) {
            if (list != null) {
                if (!list.isEmpty()) {
                    for (Shortcuts shortcuts : list) {
                        // Only type 1 is kept here; the time list takes every other type. Example:
                        // types [1, 2, 1] give two items.
                        if (shortcuts.getType() == 1) {
                            shortcutsList.add(shortcuts);
                        }
                    }
                }
            }
        }
        mShortcutAdapater.notifyDataSetChanged();
    }

    private void initView() {
        gridLayoutManager = new GridLayoutManager(rv.getContext(), 2);
        linearLayoutManager = new LinearLayoutManager(rv.getContext());
        // Spacing is 8dp converted to pixels.
        gridItemDecoration = new SpaceItemDecoration(DisplayUtil.dip2px(getActivity(), 8), true, 1);
        mShortcutAdapater = new ShortcutAdapater(getActivity(), shortcutsList, devicesList, rv);
        // The layout manager and decoration are set before the adapter is attached.
        syncViewState();
        rv.setAdapter(mShortcutAdapater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void syncViewState() {
        rv.setLayoutManager(gridLayoutManager);
        rv.addItemDecoration(gridItemDecoration);
    }

}

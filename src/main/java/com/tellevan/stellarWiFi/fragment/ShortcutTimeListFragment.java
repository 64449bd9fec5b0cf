/*
 * Fills the second tab page (titled "automation"): shortcuts whose type is not 1, shown in a
 * single column. It observes the same device and shortcut sources and refills its lists in place,
 * as the implement list does. After every update it calls syncViewState, and only then notifies
 * the adapter. syncViewState switches to a linear layout without spacing while both lists are
 * empty, and back to the spaced grid once either list has data.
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
import com.tellevan.stellarWiFi.adapter.ShortcutTimeAdapater;
import com.tellevan.stellarWiFi.data.AllDeviceDataCenter;
import com.tellevan.stellarWiFi.data.ShortcutListDataCenter;
import com.tellevan.stellarWiFi.util.DisplayUtil;
import com.tellevan.stellarWiFi.view.SpaceItemDecoration;
import com.tellevan.stellarWiFi.vo.DevicesVo;
import com.tellevan.stellarWiFi.vo.Shortcuts;

import java.util.ArrayList;
import java.util.List;

public class ShortcutTimeListFragment extends Fragment {



    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Receives shortcutsList and devicesList when it is built; neither list is reassigned, only
     * cleared and refilled.
     */
    ShortcutTimeAdapater mShortcutAdapater;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private SpaceItemDecoration gridItemDecoration;
    List<Shortcuts> shortcutsList = new ArrayList<>();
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
        // A null list keeps the previous devices, but the layout is still re-checked and the
        // adapter notified.
        if (list != null) {
            devicesList.clear();
            devicesList.addAll(list);
        }
        // The layout choice depends on both lists, so it is re-checked after device updates too.
        syncViewState();
        mShortcutAdapater.notifyDataSetChanged();
    }

    private void upShortcutsData(List<Shortcuts> list) {
        // Cleared first, so null or empty input leaves no shortcuts.
        shortcutsList.clear();
        if (list != null) {
            if (list != null) {
                if (!list.isEmpty()) {
                    for (Shortcuts shortcuts : list) {
                        // The complement of the implement list's filter; types [1, 2, 3] keep 2
                        // and 3.
                        if (shortcuts.getType() != 1) {
                            shortcutsList.add(shortcuts);
                        }
                    }
                }
            }
        }
        syncViewState();
        mShortcutAdapater.notifyDataSetChanged();
    }

    private void initView() {
        // A grid with one column, so items still stack vertically.
        gridLayoutManager = new GridLayoutManager(rv.getContext(), 1);
        linearLayoutManager = new LinearLayoutManager(rv.getContext());
        gridItemDecoration = new SpaceItemDecoration(DisplayUtil.dip2px(getActivity(), 8), true, 1);
        mShortcutAdapater = new ShortcutTimeAdapater(getActivity(), shortcutsList, devicesList, rv);
        // While both lists are still empty, as on first creation, this selects the linear manager;
        // the decoration being removed was never added, which removeItemDecoration tolerates.
        syncViewState();
        rv.setAdapter(mShortcutAdapater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Linear layout without spacing when there is nothing to show, grid with spacing otherwise
    private void syncViewState() {
        if (devicesList.isEmpty() && shortcutsList.isEmpty()) {
            // The identity checks make repeated calls do nothing when the mode is unchanged, so
            // the grid decoration is never added twice.
            if (rv.getLayoutManager() != linearLayoutManager) {
                rv.removeItemDecoration(gridItemDecoration);
                rv.setLayoutManager(linearLayoutManager);
            }
        } else {
            if (rv.getLayoutManager() != gridLayoutManager) {
                rv.setLayoutManager(gridLayoutManager);
                rv.addItemDecoration(gridItemDecoration);
            }
        }
    }

}

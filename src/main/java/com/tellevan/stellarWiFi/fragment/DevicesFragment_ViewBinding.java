/*
 * Connects DevicesFragment's annotated fields and click methods to the views in a root view, and
 * disconnects them again. The constructor looks up each required view by id, casts it and stores
 * it on the fragment. Five clickable views get debounced listeners that forward to onViewClicked,
 * onViewAllLampSwitch or choseRoom, and those views are kept in fields. unbind can then null the
 * fragment's view fields and detach each listener. A binding is usable for exactly one bind and
 * one unbind.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DevicesFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null marks the bindings as cleared.
     */
    private DevicesFragment target;

    /**
     * References to the five clickable views, kept only so unbind can remove their listeners.
     */
    private View bigaddClick;
    private View miniaddClick;
    private View lampSwitchClick;
    private View roomClick;
    private View triangleClick;

    @UiThread
    public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is missing from the layout or the view
        // has a different type, so a layout change fails here rather than later.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        View view;
        // Both add buttons forward the clicked view to onViewClicked, which compares it with
        // bigadd to pick the menu offset.
        view = Utils.findRequiredView(source, R.id.bigadd, "field 'bigadd' and method 'onViewClicked'");
        target.bigadd = Utils.castView(view, R.id.bigadd, "field 'bigadd'", ImageButton.class);
        bigaddClick = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous click
        // has been handled, so fast double taps open one menu.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.miniadd, "field 'miniadd' and method 'onViewClicked'");
        target.miniadd = Utils.castView(view, R.id.miniadd, "field 'miniadd'", ImageButton.class);
        miniaddClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        // The lamp switch label forwards to onViewAllLampSwitch without passing the view.
        view = Utils.findRequiredView(source, R.id.tv_all_lamp_switch, "field 'mTvAllLampSwitch' and method 'onViewAllLampSwitch'");
        target.mTvAllLampSwitch = Utils.castView(view, R.id.tv_all_lamp_switch, "field 'mTvAllLampSwitch'", TextView.class);
        lampSwitchClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewAllLampSwitch();
            }
        });
        target.root_cl = Utils.findRequiredViewAsType(source, R.id.root_cl, "field 'root_cl'", CoordinatorLayout.class);
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.roomLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_room, "field 'roomLinearLayout'", LinearLayout.class);
        // The room text and the triangle both call choseRoom, so either one opens the room popup.
        view = Utils.findRequiredView(source, R.id.tv_room, "field 'roomTextView' and method 'choseRoom'");
        target.roomTextView = Utils.castView(view, R.id.tv_room, "field 'roomTextView'", TextView.class);
        roomClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseRoom();
            }
        });
        view = Utils.findRequiredView(source, R.id.triangle, "field 'mImageViewTriangle' and method 'choseRoom'");
        target.mImageViewTriangle = Utils.castView(view, R.id.triangle, "field 'mImageViewTriangle'", ImageView.class);
        triangleClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseRoom();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicesFragment target = this.target;
        // A second unbind fails loudly instead of running on an already cleared fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are nulled so they no longer hold the destroyed view tree.
        target.toolbar = null;
        target.appbar = null;
        target.bigadd = null;
        target.miniadd = null;
        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.mTvAllLampSwitch = null;
        target.root_cl = null;
        target.mCollapsingToolbarLayout = null;
        target.roomLinearLayout = null;
        target.roomTextView = null;
        target.mImageViewTriangle = null;

        // Detaching the listeners removes the views' references back to the fragment through the
        // anonymous classes.
        bigaddClick.setOnClickListener(null);
        bigaddClick = null;
        miniaddClick.setOnClickListener(null);
        miniaddClick = null;
        lampSwitchClick.setOnClickListener(null);
        lampSwitchClick = null;
        roomClick.setOnClickListener(null);
        roomClick = null;
        triangleClick.setOnClickListener(null);
        triangleClick = null;
    }
}

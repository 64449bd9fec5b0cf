/*
 * Wires ChoiceImplemenFragment's views for ButterKnife: ButterKnife.bind in the fragment
 * constructs this object, which fills mytoolba and routes the three option clicks to
 * onViewClicked, and unbind undoes all of it. The option views are kept in fields only so unbind
 * can detach their listeners.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ChoiceImplemenFragment_ViewBinding implements Unbinder {
    private ChoiceImplemenFragment target;

    private View tvTurnOnView;
    private View tvTurnOffView;
    private View tvTurnOnStateView;

    @UiThread
    public ChoiceImplemenFragment_ViewBinding(final ChoiceImplemenFragment target, View source) {
        this.target = target;

        // The findRequired calls throw if an id is missing from the inflated layout, using the
        // quoted text to name the member that needed it.
        target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_turn_on, "method 'onViewClicked'");
        tvTurnOnView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread posts its reset,
        // so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_turn_off, "method 'onViewClicked'");
        tvTurnOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_turn_on_state, "method 'onViewClicked'");
        tvTurnOnStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceImplemenFragment target = this.target;
        // target is cleared first so a second unbind is caught here and throws instead of touching
        // released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mytoolba = null;

        tvTurnOnView.setOnClickListener(null);
        tvTurnOnView = null;
        tvTurnOffView.setOnClickListener(null);
        tvTurnOffView = null;
        tvTurnOnStateView.setOnClickListener(null);
        tvTurnOnStateView = null;
    }
}

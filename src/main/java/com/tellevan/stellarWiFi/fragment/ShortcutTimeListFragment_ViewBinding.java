package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

/**
 * Binds the views of ShortcutTimeListFragment, in the form of ButterKnife's generated bindings (no annotation
 * processor runs in this build). unbind may run only once.
 */
public class ShortcutTimeListFragment_ViewBinding implements Unbinder {
    private ShortcutTimeListFragment target;

    @UiThread
    public ShortcutTimeListFragment_ViewBinding(ShortcutTimeListFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortcutTimeListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
    }
}

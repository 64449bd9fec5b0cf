/*
 * Binds AD01_ChooseType's title bar and recycler view into its fields and clears both on unbind.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

/**
 * Binds the views of AD01_ChooseType, in the form of ButterKnife's generated bindings (no annotation
 * processor runs in this build). unbind may run only once.
 */
public class AD01_ChooseType_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private AD01_ChooseType target;

    @UiThread
    public AD01_ChooseType_ViewBinding(AD01_ChooseType target) {
        // Searches the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AD01_ChooseType_ViewBinding(AD01_ChooseType target, View source) {
        this.target = target;

        // Throws if the id is missing or its view is of another type; the quoted text names the
        // field in that message.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AD01_ChooseType target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerView = null;
    }
}

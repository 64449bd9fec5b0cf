/*
 * Looks up the install screen's views by id, from the window's decor view or a given root, and
 * stores them in the activity's fields. Taps on the reset link and the next button go to the
 * activity's handlers through debouncing listeners. unbind reverses this by clearing the fields
 * and listeners, and it may run only once.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD02_Guide_Install_ViewBinding implements Unbinder {
    private AD02_Guide_Install target;

    private View resetGuideView;
    private View nextView;

    @UiThread
    public AD02_Guide_Install_ViewBinding(AD02_Guide_Install target) {
        // The one-argument form searches the whole window, so it must run after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AD02_Guide_Install_ViewBinding(final AD02_Guide_Install target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mGuideSurfaceView = Utils.findRequiredViewAsType(source, R.id.sv_guide, "field 'mGuideSurfaceView'", SurfaceView.class);
        // tv_reset_guide is both a field and a click target, so it is found once, cast to
        // TextView, and kept in resetGuideView for unbinding.
        view = Utils.findRequiredView(source, R.id.tv_reset_guide, "field 'mResetGuide' and method 'onResetGuideClicked'");
        target.mResetGuide = Utils.castView(view, R.id.tv_reset_guide, "field 'mResetGuide'", TextView.class);
        resetGuideView = view;
        // DebouncingOnClickListener ignores taps that arrive right after another one, so a quick
        // double tap does not start two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onResetGuideClicked();
            }
        });
        // tv_next has a click handler but no field, so the view is kept only to let unbind remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.tv_next, "method 'onNextClicked'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AD02_Guide_Install target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mGuideSurfaceView = null;
        target.mResetGuide = null;

        // Removing the listeners stops the views from calling back into the activity after
        // unbinding.
        resetGuideView.setOnClickListener(null);
        resetGuideView = null;
        nextView.setOnClickListener(null);
        nextView = null;
    }
}

/*
 * Binds the reset screen's title bar and video player view into the activity and sends debounced
 * taps on the next button to onNextClicked. unbind clears both fields and the listener, and throws
 * if it is called a second time.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.TelleVanMediaPlayerView;

public class AD03_Guide_Reset_ViewBinding implements Unbinder {
    private AD03_Guide_Reset target;

    private View nextView;

    @UiThread
    public AD03_Guide_Reset_ViewBinding(AD03_Guide_Reset target) {
        // Searches the decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AD03_Guide_Reset_ViewBinding(final AD03_Guide_Reset target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        // findRequiredViewAsType fails if the id is missing or the view is not a
        // TelleVanMediaPlayerView.
        target.mGuideSurfaceView = Utils.findRequiredViewAsType(source, R.id.sansimediaplayerview, "field 'mGuideSurfaceView'", TelleVanMediaPlayerView.class);
        // tv_next is bound only for its click and is kept in nextView so unbind can remove the
        // listener.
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
        AD03_Guide_Reset target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        // Once this is null, AD03_Guide_Reset's onResume and onPause skip their player calls.
        target.mGuideSurfaceView = null;

        nextView.setOnClickListener(null);
        nextView = null;
    }
}

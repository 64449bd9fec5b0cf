package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

/**
 * Binds the views of WiFiActivity, in the form of ButterKnife's generated bindings (no annotation
 * processor runs in this build). unbind may run only once.
 */
public class WiFiActivity_ViewBinding implements Unbinder {
    private WiFiActivity target;

    @UiThread
    public WiFiActivity_ViewBinding(WiFiActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WiFiActivity_ViewBinding(WiFiActivity target, View source) {
        this.target = target;

        target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMsg = null;
    }
}

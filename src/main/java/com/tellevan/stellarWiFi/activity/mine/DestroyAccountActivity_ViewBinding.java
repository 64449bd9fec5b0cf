/*
 * Binds the password input and login button of DestroyAccountActivity from a root view and
 * forwards debounced login clicks, with the clicked view, to onViewClicked. unbind may be called
 * at most once; it clears both fields, detaches the click listener and drops its own references so
 * the activity is no longer held.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class DestroyAccountActivity_ViewBinding implements Unbinder {
    private DestroyAccountActivity target;

    private View loginClickView;

    @UiThread
    public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DestroyAccountActivity_ViewBinding(final DestroyAccountActivity target, View source) {
        this.target = target;

        target.mPassword = Utils.findRequiredViewAsType(source, R.id.ce_password, "field 'mPassword'", CustomEditText.class);
        // The description names both the field and the method, so a missing tv_login view fails
        // with a message that points at both.
        View lv = Utils.findRequiredView(source, R.id.tv_login, "field 'mLogin' and method 'onViewClicked'");
        target.mLogin = Utils.castView(lv, R.id.tv_login, "field 'mLogin'", LoadingTextView.class);
        loginClickView = lv;
        loginClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DestroyAccountActivity target = this.target;
        // Guards against a double unbind: target is cleared on the first call, so a second call
        // throws here instead of touching views already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPassword = null;
        target.mLogin = null;

        loginClickView.setOnClickListener(null);
        loginClickView = null;
    }
}

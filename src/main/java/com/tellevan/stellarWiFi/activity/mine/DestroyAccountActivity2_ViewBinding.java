/*
 * Binds the tip text, verification input and login button of DestroyAccountActivity2 from a root
 * view, and passes debounced login clicks, with the clicked view, to the activity's onViewClicked.
 * The constructor needs the layout already set, because every lookup is required and fails when
 * its id is missing. unbind reverses the binding once, clearing the fields and the listener.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class DestroyAccountActivity2_ViewBinding implements Unbinder {
    private DestroyAccountActivity2 target;

    private View loginClickView;

    @UiThread
    public DestroyAccountActivity2_ViewBinding(DestroyAccountActivity2 target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DestroyAccountActivity2_ViewBinding(final DestroyAccountActivity2 target, View source) {
        this.target = target;

        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.mVerify = Utils.findRequiredViewAsType(source, R.id.ce_verify, "field 'mVerify'", CustomEditText.class);
        // The login view is looked up once and kept both as the typed field and as the raw view,
        // so unbind can later detach the same listener that is attached here.
        View lv = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(lv, R.id.tv_login, "field 'tvLogin'", LoadingTextView.class);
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
        DestroyAccountActivity2 target = this.target;
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTip = null;
        target.mVerify = null;
        target.tvLogin = null;

        loginClickView.setOnClickListener(null);
        loginClickView = null;
    }
}

/*
 * Binds five views of the connect guide into the activity's fields. The next button and the
 * subscribe image are wired to onNextClicked and onSubscribeClicked through debounced listeners,
 * and the two guide image views are bound last with no handlers. unbind nulls all five fields,
 * removes both listeners, and throws on a second call.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD04_Guide_Connect_ViewBinding implements Unbinder {
    private AD04_Guide_Connect target;

    private View nextView;
    private View subscribeView;

    @UiThread
    public AD04_Guide_Connect_ViewBinding(AD04_Guide_Connect target) {
        // Uses the window's decor view as the search root, which works only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AD04_Guide_Connect_ViewBinding(final AD04_Guide_Connect target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        // The description string names both the field and the method, so a missing-view error says
        // what needed the view.
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onNextClicked'");
        target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClicked();
            }
        });
        // img_subscribe must be an ImageView; castView fails with this description if it is any
        // other type.
        view = Utils.findRequiredView(source, R.id.img_subscribe, "field 'mSubscribe' and method 'onSubscribeClicked'");
        target.mSubscribe = Utils.castView(view, R.id.img_subscribe, "field 'mSubscribe'", ImageView.class);
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubscribeClicked();
            }
        });
        target.mImageView1 = Utils.findRequiredViewAsType(source, R.id.iv_1, "field 'mImageView1'", ImageView.class);
        target.mImageView2 = Utils.findRequiredViewAsType(source, R.id.iv_2, "field 'mImageView2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AD04_Guide_Connect target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.tvNext = null;
        target.mSubscribe = null;
        target.mImageView1 = null;
        target.mImageView2 = null;

        // Dropping the listeners stops later taps on the still-attached views from reaching the
        // unbound activity.
        nextView.setOnClickListener(null);
        nextView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
    }
}

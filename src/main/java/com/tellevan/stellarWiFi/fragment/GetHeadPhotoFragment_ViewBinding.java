/*
 * Attaches debounced click listeners to the photo, album and cancel views, each forwarding the
 * clicked view to onItemClicked, which switches on its id. No fields are bound because the
 * fragment declares none. The three views are kept so unbind can detach their listeners.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class GetHeadPhotoFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the cleared flag; a second unbind throws.
     */
    private GetHeadPhotoFragment target;

    private View photoClick;
    private View albumClick;
    private View cancelClick;

    @UiThread
    public GetHeadPhotoFragment_ViewBinding(final GetHeadPhotoFragment target, View source) {
        this.target = target;

        View view;
        // A missing view id throws during the lookup, naming the onItemClicked method.
        view = Utils.findRequiredView(source, R.id.tv_photo, "method 'onItemClicked'");
        photoClick = view;
        // All three listeners pass the view itself rather than a fixed value, so onItemClicked's
        // id switch decides what happens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_album, "method 'onItemClicked'");
        albumClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onItemClicked'");
        cancelClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GetHeadPhotoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops the views' references back to the fragment.
        photoClick.setOnClickListener(null);
        photoClick = null;
        albumClick.setOnClickListener(null);
        albumClick = null;
        cancelClick.setOnClickListener(null);
        cancelClick = null;
    }
}

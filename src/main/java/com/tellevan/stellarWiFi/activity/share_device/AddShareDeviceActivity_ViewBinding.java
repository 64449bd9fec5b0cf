/*
 * Binds the seven views that AddShareDeviceActivity uses from a root view and wires two debounced
 * click handlers: add_share calls onShareClick and choose_type calls chooseType. Every lookup is
 * required, so the layout must contain each id with the right type or the constructor throws.
 * unbind may run only once; it sets all seven fields to null, detaches both listeners and releases
 * its references.
 */
package com.tellevan.stellarWiFi.activity.share_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class AddShareDeviceActivity_ViewBinding implements Unbinder {
    private AddShareDeviceActivity target;

    /**
     * These are kept so unbind can detach the listeners from the exact views they were set on.
     */
    private View shareClickView;
    private View chooseTypeClickView;

    @UiThread
    public AddShareDeviceActivity_ViewBinding(AddShareDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddShareDeviceActivity_ViewBinding(final AddShareDeviceActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        // mEmpty is a plain View, so only a presence check runs and no cast is needed.
        target.mEmpty = Utils.findRequiredView(source, R.id.empty, "field 'mEmpty'");
        target.mAccount = Utils.findRequiredViewAsType(source, R.id.ce_account, "field 'mAccount'", CustomEditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mAccountSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mAccountSpinner'", RecyclerView.class);
        // The view is found once and reused both as the typed mAddShare field and as the click
        // target.
        View shareView = Utils.findRequiredView(source, R.id.add_share, "field 'mAddShare' and method 'onShareClick'");
        target.mAddShare = Utils.castView(shareView, R.id.add_share, "field 'mAddShare'", LoadingTextView.class);
        shareClickView = shareView;
        shareClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareClick();
            }
        });
        // The same view serves as the mode label the activity rewrites and as the toggle that
        // calls chooseType.
        View ctView = Utils.findRequiredView(source, R.id.choose_type, "field 'tvChooseType' and method 'chooseType'");
        target.tvChooseType = Utils.castView(ctView, R.id.choose_type, "field 'tvChooseType'", TextView.class);
        chooseTypeClickView = ctView;
        chooseTypeClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseType();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddShareDeviceActivity target = this.target;
        // Throws on a second call, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mEmpty = null;
        target.mAccount = null;
        target.mRecyclerView = null;
        target.mAccountSpinner = null;
        target.mAddShare = null;
        target.tvChooseType = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // into the activity after unbind.
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        chooseTypeClickView.setOnClickListener(null);
        chooseTypeClickView = null;
    }
}

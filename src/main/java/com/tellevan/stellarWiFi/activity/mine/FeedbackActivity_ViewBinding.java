/*
 * Binds FeedbackActivity's title bar, feedback input and submit button from a root view, and
 * connects debounced submit clicks to onSubmitClicked, which takes no view argument. The
 * constructor needs the layout already inflated. unbind clears the three fields and the listener
 * once and throws if it is called again.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View submitClickView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // Defaults the search root to the decor view, which covers the content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
        target.mFeedbackContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'mFeedbackContent'", EditText.class);
        View submitView = Utils.findRequiredView(source, R.id.tv_submit, "field 'mSubmit' and method 'onSubmitClicked'");
        target.mSubmit = Utils.castView(submitView, R.id.tv_submit, "field 'mSubmit'", LoadingTextView.class);
        submitClickView = submitView;
        // Debouncing drops a tap that follows right after an earlier one, so a quick double tap
        // cannot start two feedback requests.
        submitClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mFeedbackContent = null;
        target.mSubmit = null;

        // The listener is detached before the reference is dropped, so the view no longer holds
        // the activity through the anonymous listener.
        submitClickView.setOnClickListener(null);
        submitClickView = null;
    }
}

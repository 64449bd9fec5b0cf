/*
 * Connects a BindThirdPartyActivity's title bar and its two option rows to the activity. The title
 * bar is assigned to mTitleBar. LL_amazon and LL_google each get a debounced listener that passes
 * the clicked view to onViewClicked, which switches on its id. unbind reverses this and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class BindThirdPartyActivity_ViewBinding implements Unbinder {
  private BindThirdPartyActivity target;

  /**
   * These two rows are kept only so unbind can clear their listeners. The activity has no fields
   * for them.
   */
  private View view7f0900a9;

  private View view7f0900aa;

  @UiThread
  public BindThirdPartyActivity_ViewBinding(BindThirdPartyActivity target) {
    // The decor view is the lookup root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindThirdPartyActivity_ViewBinding(final BindThirdPartyActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    view = Utils.findRequiredView(source, R.id.LL_amazon, "method 'onViewClicked'");
    view7f0900a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is passed through so the shared handler can tell the two rows apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.LL_google, "method 'onViewClicked'");
    view7f0900aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindThirdPartyActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    view7f0900a9.setOnClickListener(null);
    view7f0900a9 = null;
    view7f0900aa.setOnClickListener(null);
    view7f0900aa = null;
  }
}

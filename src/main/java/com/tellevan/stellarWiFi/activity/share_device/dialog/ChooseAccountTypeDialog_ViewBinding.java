/*
 * Wires ChooseAccountTypeDialog's three option views, cn, usa and email, when ButterKnife binds
 * the dialog. Each view's debounced click goes to onCountrySelect along with the clicked view, so
 * the handler can tell the views apart by id. The views are kept so unbind can detach their
 * listeners, and a missing id fails the lookup with an exception naming onCountrySelect.
 */
package com.tellevan.stellarWiFi.activity.share_device.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class ChooseAccountTypeDialog_ViewBinding implements Unbinder {
  private ChooseAccountTypeDialog target;

  private View view2131296370;

  private View view2131296910;

  private View view2131296428;

  @UiThread
  public ChooseAccountTypeDialog_ViewBinding(final ChooseAccountTypeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cn, "method 'onCountrySelect'");
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The same handler serves all three views; passing v is what lets onCountrySelect choose
        // the code by id.
        target.onCountrySelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.usa, "method 'onCountrySelect'");
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountrySelect(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.email, "method 'onCountrySelect'");
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountrySelect(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseAccountTypeDialog target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops each view's reference back to the dialog.
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}

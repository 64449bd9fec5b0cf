/*
 * Binds the views of a ChoiceDeviceTypeActivity to its fields. The constructor looks up the grid,
 * the find-device text and the toolbar in a source view, stores them on the activity, and routes
 * clicks on the find-device view to onViewClicked. unbind reverses this by clearing the fields and
 * the click listener, and it may be called only once.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ChoiceDeviceTypeActivity_ViewBinding implements Unbinder {
  private ChoiceDeviceTypeActivity target;

  private View view2131296457;

  @UiThread
  public ChoiceDeviceTypeActivity_ViewBinding(ChoiceDeviceTypeActivity target) {
    // With no explicit source, views are looked up in the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoiceDeviceTypeActivity_ViewBinding(final ChoiceDeviceTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when a required view is missing or has the
    // wrong type.
    target.ggGridview = Utils.findRequiredViewAsType(source, R.id.gg_gridview, "field 'ggGridview'", GridView.class);
    view = Utils.findRequiredView(source, R.id.find_device, "field 'findDevice' and method 'onViewClicked'");
    target.findDevice = Utils.castView(view, R.id.find_device, "field 'findDevice'", TextView.class);
    // The view is kept so that unbind can detach its listener later.
    view2131296457 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.myToolba = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'myToolba'", MyToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceDeviceTypeActivity target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, so a second call fails
    // here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ggGridview = null;
    target.findDevice = null;
    target.myToolba = null;

    view2131296457.setOnClickListener(null);
    view2131296457 = null;
  }
}

/*
 * Binds the activity's three views by id in the ButterKnife style: the constructor finds each
 * required view and assigns it to the matching field, failing if any view is missing or of the
 * wrong type. unbind clears the fields and throws if the bindings were already cleared.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CommonTitleBar;

public class AD08_Connecting_ViewBinding implements Unbinder {
  private AD08_Connecting target;

  @UiThread
  public AD08_Connecting_ViewBinding(AD08_Connecting target) {
    // The window's decor view serves as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AD08_Connecting_ViewBinding(AD08_Connecting target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", CommonTitleBar.class);
    target.mConnectingView = Utils.findRequiredViewAsType(source, R.id.gif_connecting, "field 'mConnectingView'", ImageView.class);
    target.mConnectingState = Utils.findRequiredViewAsType(source, R.id.connecting_state, "field 'mConnectingState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AD08_Connecting target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw instead of running again.
    this.target = null;

    target.mTitleBar = null;
    target.mConnectingView = null;
    target.mConnectingState = null;
  }
}

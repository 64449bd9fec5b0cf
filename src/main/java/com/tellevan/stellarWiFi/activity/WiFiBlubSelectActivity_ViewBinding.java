/*
 * Binds WiFiBlubSelectActivity's toolBar field and sends clicks on btn_testact to startTestAct
 * through ButterKnife's debouncing listener, which drops rapid repeat clicks. unbind removes both
 * and may run once.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class WiFiBlubSelectActivity_ViewBinding implements Unbinder {
  private WiFiBlubSelectActivity target;

  private View testActView;

  @UiThread
  public WiFiBlubSelectActivity_ViewBinding(WiFiBlubSelectActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiBlubSelectActivity_ViewBinding(final WiFiBlubSelectActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.mytool, "field 'toolBar'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.btn_testact, "method 'startTestAct'");
    testActView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startTestAct();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiBlubSelectActivity target = this.target;
    // The first unbind nulls target, so a second unbind throws instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;

    testActView.setOnClickListener(null);
    testActView = null;
  }
}

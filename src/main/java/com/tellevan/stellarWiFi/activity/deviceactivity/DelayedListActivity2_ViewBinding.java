/*
 * Fills DelayedListActivity2's view fields from its window and sends clicks on tv_add to the
 * activity's no-argument onViewClicked. unbind clears those fields and the listener, and throws if
 * it is called a second time.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DelayedListActivity2_ViewBinding implements Unbinder {
  private DelayedListActivity2 target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View tvAddView;

  @UiThread
  public DelayedListActivity2_ViewBinding(DelayedListActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DelayedListActivity2_ViewBinding(final DelayedListActivity2 target, View source) {
    this.target = target;

    View view;
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
    // Found once as a plain View because it serves both as the tvAdd field and as the click
    // target.
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's handler takes no argument, so the clicked view is dropped.
        target.onViewClicked();
      }
    });
    // Each required lookup throws when the binding is built if the id is missing or the view has
    // the wrong type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.normalView = Utils.findRequiredViewAsType(source, R.id.normal_view, "field 'normalView'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DelayedListActivity2 target = this.target;
    // target is nulled by the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolbar = null;
    target.tvTitle = null;
    target.tvExplain = null;
    target.tvAdd = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.normalView = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}

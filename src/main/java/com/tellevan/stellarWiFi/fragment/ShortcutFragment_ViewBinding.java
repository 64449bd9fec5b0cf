/*
 * Connects ShortcutFragment's annotated fields to the views found under the given root view, and
 * sends clicks on the two add buttons and the lamp-switch text to the fragment's handlers. The
 * constructor does all lookups at once, and a missing id or wrong view type makes the
 * required-view lookups fail immediately. unbind undoes this: it nulls the fragment's fields,
 * detaches the three click listeners, and throws if it is called a second time.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.VpSwipeRefreshLayout;

public class ShortcutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as already cleared.
   */
  private ShortcutFragment target;

  /**
   * view2131296317, view2131296576 and view2131296829 keep the clickable views so unbind can still
   * detach their listeners after the fragment's fields are nulled.
   */
  private View view2131296317;

  private View view2131296576;

  private View view2131296829;

  @UiThread
  public ShortcutFragment_ViewBinding(final ShortcutFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    // One lookup serves both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.bigadd, "field 'bigadd' and method 'onMenuClick'");
    target.bigadd = Utils.castView(view, R.id.bigadd, "field 'bigadd'", ImageButton.class);
    view2131296317 = view;
    // DebouncingOnClickListener swallows rapid repeat clicks; the clicked view is passed on so
    // onMenuClick can tell bigadd from miniadd by identity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.miniadd, "field 'miniadd' and method 'onMenuClick'");
    target.miniadd = Utils.castView(view, R.id.miniadd, "field 'miniadd'", ImageButton.class);
    view2131296576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMenuClick(clicked);
      }
    });
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_lamp_switch, "field 'mTvAllLampSwitch' and method 'onViewAllLampSwitch'");
    target.mTvAllLampSwitch = Utils.castView(view, R.id.tv_all_lamp_switch, "field 'mTvAllLampSwitch'", TextView.class);
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The handler takes no argument, so the clicked view is not forwarded.
        target.onViewAllLampSwitch();
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcutFragment target = this.target;
    // A second unbind fails here; ShortcutFragment avoids this by nulling its Unbinder after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.appbar = null;
    target.bigadd = null;
    target.miniadd = null;
    target.mCollapsingToolbarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mTvAllLampSwitch = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    // Listeners are cleared so the views no longer call into the fragment after unbinding.
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
    view2131296576.setOnClickListener(null);
    view2131296576 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
  }
}

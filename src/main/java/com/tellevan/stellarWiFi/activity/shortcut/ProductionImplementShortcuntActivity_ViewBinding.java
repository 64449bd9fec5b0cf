/*
 * Connects ProductionImplementShortcuntActivity to its layout: it fills the activity's view fields
 * and sends clicks on four views to the activity's single onViewClicked handler, which tells them
 * apart by view id. The constructor looks up each id under the source view. The
 * Utils.findRequired* helpers throw if an id is absent or has the wrong type, so a layout change
 * can break the screen when it opens. unbind reverses the work: it nulls the fields and removes
 * the listeners, and it may run only once.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ProductionImplementShortcuntActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null means the bindings are already cleared, and unbind
   * checks this to refuse a second call.
   */
  private ProductionImplementShortcuntActivity target;

  /**
   * These four view references are kept only so unbind can remove their click listeners; none of
   * them needs the activity to hold a field.
   */
  private View loadingtextview;

  private View selectIcon;

  private View llSetting;

  private View hortcutsTip;

  @UiThread
  public ProductionImplementShortcuntActivity_ViewBinding(
      ProductionImplementShortcuntActivity target) {
    // Defaults the lookup root to the window's decor view, so every id is resolved across the
    // whole window; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductionImplementShortcuntActivity_ViewBinding(
      final ProductionImplementShortcuntActivity target, View source) {
    this.target = target;

    View view;
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
    target.rlTip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.fast_icon, "field 'mIconImageView'", ImageView.class);
    // One lookup serves two purposes: the view is cast into the mLoadingtextview field and also
    // gets a click listener.
    view = Utils.findRequiredView(source, R.id.loadingtextview, "field 'mLoadingtextview' and method 'onViewClicked'");
    target.mLoadingtextview = Utils.castView(view, R.id.loadingtextview, "field 'mLoadingtextview'", LoadingTextView.class);
    loadingtextview = view;
    // Each listener passes the clicked view on, so the activity's onViewClicked can switch on
    // getId() for all four ids. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", TextInputEditText.class);
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_password, "field 'mTextInputLayout'", TextInputLayout.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    // select_icon, ll_setting and hortcuts_tip are click targets only, with no field on the
    // activity; their references live in this binding.
    view = Utils.findRequiredView(source, R.id.select_icon, "method 'onViewClicked'");
    selectIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    llSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hortcuts_tip, "method 'onViewClicked'");
    hortcutsTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductionImplementShortcuntActivity target = this.target;
    // A second unbind fails fast here instead of nulling fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once the layout goes away.
    target.mytoolba = null;
    target.rlTip = null;
    target.mIconImageView = null;
    target.mLoadingtextview = null;
    target.mRecyclerView = null;
    target.emptyRl = null;
    target.etName = null;
    target.mTextInputLayout = null;
    target.ivEmpty = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target; without it, the views would keep the activity reachable.
    loadingtextview.setOnClickListener(null);
    loadingtextview = null;
    selectIcon.setOnClickListener(null);
    selectIcon = null;
    llSetting.setOnClickListener(null);
    llSetting = null;
    hortcutsTip.setOnClickListener(null);
    hortcutsTip = null;
  }
}

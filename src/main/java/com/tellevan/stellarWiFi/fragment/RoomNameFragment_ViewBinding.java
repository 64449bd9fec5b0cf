/*
 * Connects RoomNameFragment to its layout. tvName, tvSure and iv_back are each found once, cast to
 * their field type and given a debouncing listener that calls onViewClicked with the tapped view.
 * mFlowLayout, tv_name_explan and mScrollView are only looked up. unbind() nulls every field and
 * detaches the three listeners.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RoomNameFragment_ViewBinding implements Unbinder {
  private RoomNameFragment target;

  /**
   * Clickable views are held here only so unbind() can remove their listeners.
   */
  private View view2131296862;

  private View view2131296894;

  private View view2131296313;

  @UiThread
  public RoomNameFragment_ViewBinding(final RoomNameFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onViewClicked'");
    // castView throws, naming the field, if the view under tv_name is not an EditText; the same
    // check guards tvSure and iv_back.
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", EditText.class);
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", LoadingTextView.class);
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bar_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.bar_back, "field 'iv_back'", ImageView.class);
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_name_explan = Utils.findRequiredViewAsType(source, R.id.tv_name_explan, "field 'tv_name_explan'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNameFragment target = this.target;
    // A second unbind() finds target null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.mFlowLayout = null;
    target.tvSure = null;
    target.iv_back = null;
    target.tv_name_explan = null;
    target.mScrollView = null;

    view2131296862.setOnClickListener(null);
    view2131296862 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
  }
}

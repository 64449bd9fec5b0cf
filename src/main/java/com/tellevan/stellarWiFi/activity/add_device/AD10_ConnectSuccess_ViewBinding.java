/*
 * Binds AD10_ConnectSuccess's four annotated view fields and its two click methods to views under
 * a source view, and clears them in unbind. The confirm view is both the mDetermine field and the
 * onDetermineClicked source, and the close view is bound only for onClose. Both clickable views
 * are kept in fields so unbind can remove their listeners. Required lookups throw if a view is
 * missing, so the activity never sees a null field after binding.
 */
package com.tellevan.stellarWiFi.activity.add_device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.zhy.view.flowlayout.TagFlowLayout;

public class AD10_ConnectSuccess_ViewBinding implements Unbinder {
  private AD10_ConnectSuccess target;

  private View view2131296842;

  private View view2131296399;

  @UiThread
  public AD10_ConnectSuccess_ViewBinding(AD10_ConnectSuccess target) {
    // Uses the window's decor view, which only holds the layout after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AD10_ConnectSuccess_ViewBinding(final AD10_ConnectSuccess target, View source) {
    this.target = target;

    View view;
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.ce_device_name, "field 'mDeviceName'", CustomEditText.class);
    // The confirm view is looked up once and then cast to LoadingTextView, because the field and
    // the click handler share it.
    view = Utils.findRequiredView(source, R.id.tv_determine, "field 'mDetermine' and method 'onDetermineClicked'");
    target.mDetermine = Utils.castView(view, R.id.tv_determine, "field 'mDetermine'", LoadingTextView.class);
    view2131296842 = view;
    // The debouncing listener drops fast repeat taps, which keeps one tap from sending postData
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetermineClicked();
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    // The close view has no field on the activity; it is only held here so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.ctb_bar_close, "method 'onClose'");
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AD10_ConnectSuccess target = this.target;
    // A second unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceName = null;
    target.mDetermine = null;
    target.mScrollView = null;
    target.mFlowLayout = null;

    // Clearing the listeners keeps taps from reaching an activity whose view fields were just set
    // to null.
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}

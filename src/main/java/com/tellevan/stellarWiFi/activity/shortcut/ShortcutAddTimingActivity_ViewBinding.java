/*
 * Binds the views of a shortcut timing screen's layout to fields of ShortcutAddTimingActivity and
 * routes clicks on eight views to its single onViewClicked method. The constructor looks up each
 * view by id in the source view, casts it to the field's declared type, and assigns it to the
 * activity. For each clickable view it also keeps the view in a private field of this class.
 * unbind later uses those fields to detach the listeners. unbind clears target first, so calling
 * it a second time throws IllegalStateException.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.widget.CountdownTimePicker;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class ShortcutAddTimingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private ShortcutAddTimingActivity target;

  /**
   * These fields are kept only so unbind can remove click listeners, including those on rows the
   * activity has no field for, such as the opening, closing and repeat rows.
   */
  private View etNameView;

  private View selectIconView;

  private View rlDevicesView;

  private View tvSureView;

  private View rlOpeningTimeView;

  private View rlClosingTimeView;

  private View textviewRepeatView;

  private View rlRepeatView;

  @UiThread
  public ShortcutAddTimingActivity_ViewBinding(ShortcutAddTimingActivity target) {
    // Uses the window's decor view as the search root, so the activity must already have set its
    // content view, otherwise the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcutAddTimingActivity_ViewBinding(final ShortcutAddTimingActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error message when the id is missing from the
    // layout; the field name and the id mytoolbaz are kept as they stand.
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolbaz, "field 'mytoolba'", MyToolBar.class);
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'onViewClicked'");
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", TextInputEditText.class);
    etNameView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the first one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view, so onViewClicked must tell the eight sources
        // apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvOpeningTime = Utils.findRequiredViewAsType(source, R.id.tv_opening_time, "field 'tvOpeningTime'", TextView.class);
    target.tvClosingTime = Utils.findRequiredViewAsType(source, R.id.tv_closing_time, "field 'tvClosingTime'", TextView.class);
    target.mTextInputLayout = Utils.findRequiredViewAsType(source, R.id.textinputlayout_password, "field 'mTextInputLayout'", TextInputLayout.class);
    target.tvRepeatTime = Utils.findRequiredViewAsType(source, R.id.tv_repeat_time, "field 'tvRepeatTime'", TextView.class);
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.fast_icon, "field 'mIconImageView'", ImageView.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_icon, "field 'selectIcon' and method 'onViewClicked'");
    target.selectIcon = Utils.castView(view, R.id.select_icon, "field 'selectIcon'", LinearLayout.class);
    selectIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCountdownTimePicker = Utils.findRequiredViewAsType(source, R.id.count_down_time_picker, "field 'mCountdownTimePicker'", CountdownTimePicker.class);
    view = Utils.findRequiredView(source, R.id.rl_devices, "field 'rlDevices' and method 'onViewClicked'");
    target.rlDevices = Utils.castView(view, R.id.rl_devices, "field 'rlDevices'", RelativeLayout.class);
    rlDevicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field is named mLoadingtextview, but the listener holder is named tvSureView after the
    // id tv_sure.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'mLoadingtextview' and method 'onViewClicked'");
    target.mLoadingtextview = Utils.castView(view, R.id.tv_sure, "field 'mLoadingtextview'", LoadingTextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvDeviceNumbe = Utils.findRequiredViewAsType(source, R.id.tvdevicenumbe, "field 'tvDeviceNumbe'", TextView.class);
    // This view is bound only for its click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.rl_opening_time, "method 'onViewClicked'");
    rlOpeningTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closing_time, "method 'onViewClicked'");
    rlClosingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_repeat, "method 'onViewClicked'");
    textviewRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_repeat, "method 'onViewClicked'");
    rlRepeatView = view;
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
    ShortcutAddTimingActivity target = this.target;
    // A second call reaches this throw because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object
    // outlives its layout.
    target.mytoolba = null;
    target.etName = null;
    target.tvOpeningTime = null;
    target.tvClosingTime = null;
    target.mTextInputLayout = null;
    target.tvRepeatTime = null;
    target.mIconImageView = null;
    target.mLlTime = null;
    target.selectIcon = null;
    target.mCountdownTimePicker = null;
    target.rlDevices = null;
    target.mLoadingtextview = null;
    target.recyclerview = null;
    target.tvDeviceNumbe = null;

    // Removing each listener drops the anonymous class that captured target, then the holder is
    // cleared.
    etNameView.setOnClickListener(null);
    etNameView = null;
    selectIconView.setOnClickListener(null);
    selectIconView = null;
    rlDevicesView.setOnClickListener(null);
    rlDevicesView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
    rlOpeningTimeView.setOnClickListener(null);
    rlOpeningTimeView = null;
    rlClosingTimeView.setOnClickListener(null);
    rlClosingTimeView = null;
    textviewRepeatView.setOnClickListener(null);
    textviewRepeatView = null;
    rlRepeatView.setOnClickListener(null);
    rlRepeatView = null;
  }
}

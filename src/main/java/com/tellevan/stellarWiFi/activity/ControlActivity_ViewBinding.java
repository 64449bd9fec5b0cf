/*
 * Connects a ControlActivity to its layout. The three picker widgets are looked up in a source
 * view and written into the activity's fields. The three menu buttons get click listeners that all
 * call onMenuClicked with the clicked view, which lets that method tell them apart by id. unbind
 * detaches everything and works only once.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gcssloop.color_picker.ColorPicker;
import com.gcssloop.widget.ArcSeekBar;
import com.gcssloop.widget.BubbleSeekBar;
import com.tellevan.stellarWiFi.R;

public class ControlActivity_ViewBinding implements Unbinder {
  private ControlActivity target;

  private View view2131296388;

  private View view2131296389;

  private View view2131296387;

  @UiThread
  public ControlActivity_ViewBinding(ControlActivity target) {
    // Defaults the lookup root to the window decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ControlActivity_ViewBinding(final ControlActivity target, View source) {
    this.target = target;

    View view;
    target.mColorPicker = Utils.findRequiredViewAsType(source, R.id.control_color_picker, "field 'mColorPicker'", ColorPicker.class);
    target.mArcSeekBar = Utils.findRequiredViewAsType(source, R.id.control_arc_seek_bar, "field 'mArcSeekBar'", ArcSeekBar.class);
    target.mBubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.control_bubble_seek_bar, "field 'mBubbleSeekBar'", BubbleSeekBar.class);
    // The buttons are not stored in activity fields; only these holder fields keep them, so that
    // unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.control_btn_color, "method 'onMenuClicked'");
    view2131296388 = view;
    // DebouncingOnClickListener passes the clicked view to doClick, which forwards it so that
    // onMenuClicked can switch on getId.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_btn_color_temperature, "method 'onMenuClicked'");
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_btn_brightness, "method 'onMenuClicked'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ControlActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColorPicker = null;
    target.mArcSeekBar = null;
    target.mBubbleSeekBar = null;

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
  }
}

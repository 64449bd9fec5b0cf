/*
 * Binds ColorTemperatureFrameng's view fields from the inflated layout with ButterKnife, and
 * clears them again on unbind. The constructor looks up each id in the source view and assigns it
 * to the matching fragment field. The five radio buttons go into one array in radiobutton1–5
 * order.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gcssloop.widget.ArcSeekBar;
import com.tellevan.stellarWiFi.R;

public class ColorTemperatureFrameng_ViewBinding implements Unbinder {
  private ColorTemperatureFrameng target;

  @UiThread
  public ColorTemperatureFrameng_ViewBinding(ColorTemperatureFrameng target, View source) {
    this.target = target;

    target.mArcSeekBar = Utils.findRequiredViewAsType(source, R.id.control_arc_seek_bar, "field 'mArcSeekBar'", ArcSeekBar.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.mType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mType'", TextView.class);
    target.mExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'mExplain'", TextView.class);
    // The array order must match the indices of the fragment's type presets, which setView and
    // checkType use to pick a button.
    target.mRadioButton = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.radiobutton1, "field 'mRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.radiobutton2, "field 'mRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.radiobutton3, "field 'mRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.radiobutton4, "field 'mRadioButton'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.radiobutton5, "field 'mRadioButton'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorTemperatureFrameng target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArcSeekBar = null;
    target.radiogroup = null;
    target.mType = null;
    target.mExplain = null;
    target.mRadioButton = null;
  }
}

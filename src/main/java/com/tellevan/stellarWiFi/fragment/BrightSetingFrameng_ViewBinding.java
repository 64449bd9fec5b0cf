/*
 * Butter Knife view binder for BrightSetingFrameng: the constructor fills the fragment's view
 * fields from the inflated layout, and unbind clears them again. A view that is missing or of the
 * wrong type makes the required lookup fail inside the constructor.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gcssloop.widget.BubbleSeekBar;
import com.tellevan.stellarWiFi.R;

public class BrightSetingFrameng_ViewBinding implements Unbinder {
  private BrightSetingFrameng target;

  @UiThread
  public BrightSetingFrameng_ViewBinding(BrightSetingFrameng target, View source) {
    this.target = target;

    target.mBubbleSeekBar = Utils.findRequiredViewAsType(source, R.id.control_bubble_seek_bar, "field 'mBubbleSeekBar'", BubbleSeekBar.class);
    target.radiogroup = Utils.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    // The array is built in the order radiobutton1 to radiobutton5, which is the index order that
    // mBrightList relies on.
    target.mRadioButton = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.radiobutton1, "field 'mRadioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radiobutton2, "field 'mRadioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radiobutton3, "field 'mRadioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radiobutton4, "field 'mRadioButton'", RadioButton.class),
        Utils.findRequiredViewAsType(source, R.id.radiobutton5, "field 'mRadioButton'", RadioButton.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BrightSetingFrameng target = this.target;
    // Clearing target first makes the binder single-use: a second unbind throws instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected while the fragment instance lives on past its
    // view.
    target.mBubbleSeekBar = null;
    target.radiogroup = null;
    target.mRadioButton = null;
  }
}

/*
 * Finds every view field of the scene screen under a root view, and routes clicks on the tv_sure
 * view to onViewClicked. The one-argument constructor uses the window's decor view as the root.
 * unbind clears the fields and the click listener, and throws if the bindings were already
 * cleared.
 */
package com.tellevan.stellarWiFi.activity.deviceactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class SceneActivity_ViewBinding implements Unbinder {
  private SceneActivity target;

  /**
   * Kept so that unbind can detach the click listener it added.
   */
  private View viewTvSure;

  @UiThread
  public SceneActivity_ViewBinding(SceneActivity target) {
    // The decor view is the activity's whole window, so all the ids below are searched in the full
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SceneActivity_ViewBinding(final SceneActivity target, View source) {
    this.target = target;

    View view;
    target.mytoolba = Utils.findRequiredViewAsType(source, R.id.mytoolba, "field 'mytoolba'", MyToolBar.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    // The same view serves as the tvSure field and as the click source, so it is looked up once
    // and then cast.
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", LoadingTextView.class);
    viewTvSure = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one quick double tap cannot call
    // onViewClicked twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.checkbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox_1, "field 'checkbox1'", CheckBox.class);
    target.checkbox2 = Utils.findRequiredViewAsType(source, R.id.checkbox_2, "field 'checkbox2'", CheckBox.class);
    target.checkbox3 = Utils.findRequiredViewAsType(source, R.id.checkbox_3, "field 'checkbox3'", CheckBox.class);
    target.checkbox4 = Utils.findRequiredViewAsType(source, R.id.checkbox_4, "field 'checkbox4'", CheckBox.class);
    target.checkbox5 = Utils.findRequiredViewAsType(source, R.id.checkbox_5, "field 'checkbox5'", CheckBox.class);
    target.checkbox6 = Utils.findRequiredViewAsType(source, R.id.checkbox_6, "field 'checkbox6'", CheckBox.class);
    target.checkbox7 = Utils.findRequiredViewAsType(source, R.id.checkbox_7, "field 'checkbox7'", CheckBox.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.tvSelectColor = Utils.findRequiredViewAsType(source, R.id.tv_select_color, "field 'tvSelectColor'", TextView.class);
    target.mConstraintlayout = Utils.findRequiredViewAsType(source, R.id.constraintlayout, "field 'mConstraintlayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SceneActivity target = this.target;
    // The target is read and nulled first, so a second call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mytoolba = null;
    target.ivBg = null;
    target.seekbar = null;
    target.tvSure = null;
    target.checkbox1 = null;
    target.checkbox2 = null;
    target.checkbox3 = null;
    target.checkbox4 = null;
    target.checkbox5 = null;
    target.checkbox6 = null;
    target.checkbox7 = null;
    target.ll = null;
    target.tvSelectColor = null;
    target.mConstraintlayout = null;

    // Removing the listener drops its reference to the activity, so the view no longer calls
    // onViewClicked after unbinding.
    viewTvSure.setOnClickListener(null);
    viewTvSure = null;
  }
}

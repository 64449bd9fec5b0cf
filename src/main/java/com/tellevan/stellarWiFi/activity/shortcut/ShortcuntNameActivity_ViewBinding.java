/*
 * Butter Knife binding for ShortcuntNameActivity. The constructor looks up each annotated view by
 * id under the source view, casts it into the activity's field, and attaches debounced click
 * listeners that forward to onCreateClick, onClearInputClick and onSelectIcon. The clicked views
 * are kept so unbind can detach their listeners after nulling the activity's fields. unbind may
 * run once; a second call throws because target is already null.
 */
package com.tellevan.stellarWiFi.activity.shortcut;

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

public class ShortcuntNameActivity_ViewBinding implements Unbinder {
  private ShortcuntNameActivity target;

  private View viewBtnCreate;

  private View viewInputClear;

  private View viewSelectIcon;

  @UiThread
  public ShortcuntNameActivity_ViewBinding(ShortcuntNameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShortcuntNameActivity_ViewBinding(final ShortcuntNameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.et_shortcuntname = Utils.findRequiredViewAsType(source, R.id.et_shortcuntname, "field 'et_shortcuntname'", EditText.class);
    target.inputTipsTxt = Utils.findRequiredViewAsType(source, R.id.inputTipsTxt, "field 'inputTipsTxt'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btn_create' and method 'onCreateClick'");
    target.btn_create = Utils.castView(view, R.id.btn_create, "field 'btn_create'", LoadingTextView.class);
    viewBtnCreate = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not submit
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCreateClick(clicked);
      }
    });
    target.fast_icon = Utils.findRequiredViewAsType(source, R.id.fast_icon, "field 'fast_icon'", ImageView.class);
    target.tipsTxt = Utils.findRequiredViewAsType(source, R.id.tipsTxt, "field 'tipsTxt'", TextView.class);
    target.tv_namelenght_limit = Utils.findRequiredViewAsType(source, R.id.tv_namelenght_limit, "field 'tv_namelenght_limit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.input_clear, "field 'input_clear' and method 'onClearInputClick'");
    target.input_clear = Utils.castView(view, R.id.input_clear, "field 'input_clear'", ImageView.class);
    viewInputClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearInputClick();
      }
    });
    // select_icon has no field; only the view is kept, so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.select_icon, "method 'onSelectIcon'");
    viewSelectIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSelectIcon(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortcuntNameActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_shortcuntname = null;
    target.inputTipsTxt = null;
    target.mScrollView = null;
    target.mTvTip = null;
    target.btn_create = null;
    target.fast_icon = null;
    target.tipsTxt = null;
    target.tv_namelenght_limit = null;
    target.input_clear = null;

    // Removes the listeners so the views no longer reference the activity.
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewInputClear.setOnClickListener(null);
    viewInputClear = null;
    viewSelectIcon.setOnClickListener(null);
    viewSelectIcon = null;
  }
}

/*
 * Attaches RepeatFragment to its dialog layout: it fills mNormalSelect, mCustomSelect and the
 * mWeeks array, and routes clicks on fourteen views to the fragment. The four preset rows and the
 * seven week views pass the clicked view to onItemClicked or onWeekClicked, which use its id.
 * custom, bar_back and tv_confirm call handlers that take no argument. Each clickable view is kept
 * in a field so unbind() can detach its listener and drop the reference.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class RepeatFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private RepeatFragment target;

  /**
   * One field per clickable view; each is assigned just before its listener is set and read only
   * in unbind().
   */
  private View view2131296333;

  private View view2131296597;

  private View view2131296444;

  private View view2131296939;

  private View view2131296927;

  private View view2131296928;

  private View view2131296929;

  private View view2131296930;

  private View view2131296931;

  private View view2131296932;

  private View view2131296933;

  private View view2131296405;

  private View view2131296313;

  private View view2131296837;

  /**
   * Each findRequiredView throws, using the given description, if the id is absent from source, so
   * the layout must contain every id listed here.
   */
  @UiThread
  public RepeatFragment_ViewBinding(final RepeatFragment target, View source) {
    this.target = target;

    View view;
    target.mNormalSelect = Utils.findRequiredView(source, R.id.normal_select, "field 'mNormalSelect'");
    target.mCustomSelect = Utils.findRequiredView(source, R.id.custom_select, "field 'mCustomSelect'");
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onItemClicked'");
    view2131296333 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; onItemClicked uses its id to tell cancel, only_once, every_day
        // and work_day apart.
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.only_once, "method 'onItemClicked'");
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.every_day, "method 'onItemClicked'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.work_day, "method 'onItemClicked'");
    view2131296939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClicked(p0);
      }
    });
    // The seven week views share onWeekClicked, which toggles the selected state of whichever view
    // was tapped.
    view = Utils.findRequiredView(source, R.id.week_0, "method 'onWeekClicked'");
    view2131296927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_1, "method 'onWeekClicked'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_2, "method 'onWeekClicked'");
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_3, "method 'onWeekClicked'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_4, "method 'onWeekClicked'");
    view2131296931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_5, "method 'onWeekClicked'");
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.week_6, "method 'onWeekClicked'");
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "method 'onCustomClicked'");
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomClicked();
      }
    });
    // bar_back returns from the custom panel to the presets through onBackClicked.
    view = Utils.findRequiredView(source, R.id.bar_back, "method 'onBackClicked'");
    view2131296313 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onConfirmClicked'");
    view2131296837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClicked();
      }
    });
    // The week views are looked up again in week_0 to week_6 order, so mWeeks[i] is week_i.
    // onConfirmClicked turns selected positions into repeat indices, so reordering this list would
    // change the reported days.
    target.mWeeks = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.week_0, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_1, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_2, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_3, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_4, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_5, "field 'mWeeks'"), 
        Utils.findRequiredView(source, R.id.week_6, "field 'mWeeks'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears target before anything else, so a second call throws rather than nulling
    // fields that are already cleared.
    RepeatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNormalSelect = null;
    target.mCustomSelect = null;
    target.mWeeks = null;

    // Removing the listeners breaks the link that the anonymous listeners hold from the views back
    // to the fragment.
    view2131296333.setOnClickListener(null);
    view2131296333 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296939.setOnClickListener(null);
    view2131296939 = null;
    view2131296927.setOnClickListener(null);
    view2131296927 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296313.setOnClickListener(null);
    view2131296313 = null;
    view2131296837.setOnClickListener(null);
    view2131296837 = null;
  }
}

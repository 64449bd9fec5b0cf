/*
 * Binds an InstallExplain to its layout. The toolbar and video view are looked up in a source view
 * and assigned to the activity. Both the next text and the how-to text get listeners that call
 * onViewClicked with the clicked view. unbind clears the fields, detaches both listeners, and
 * throws if the binding was already cleared.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class InstallExplain_ViewBinding implements Unbinder {
  private InstallExplain target;

  private View view2131296867;

  private View view2131296855;

  @UiThread
  public InstallExplain_ViewBinding(InstallExplain target) {
    // The decor view is the default lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallExplain_ViewBinding(final InstallExplain target, View source) {
    this.target = target;

    View view;
    target.mytoolbar = Utils.findRequiredViewAsType(source, R.id.mytoolbar, "field 'mytoolbar'", MyToolBar.class);
    target.helpVideo = Utils.findRequiredViewAsType(source, R.id.help_video, "field 'helpVideo'", VideoView.class);
    // Both listeners call the same method, which tells the two sources apart by the view's id.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    view2131296867 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_how_to_rese, "method 'onViewClicked'");
    view2131296855 = view;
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
    InstallExplain target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared, so a repeated unbind fails at the check
    // above.
    this.target = null;

    target.mytoolbar = null;
    target.helpVideo = null;

    view2131296867.setOnClickListener(null);
    view2131296867 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
  }
}

/*
 * Connects PresuppositionFrameng's rvSceneRecyclerView to the RecyclerView with id
 * rv_scene_RecyclerView under the given root view. unbind() later drops that reference so the
 * fragment no longer holds the view.
 */
package com.tellevan.stellarWiFi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellevan.stellarWiFi.R;

public class PresuppositionFrameng_ViewBinding implements Unbinder {
  private PresuppositionFrameng target;

  @UiThread
  public PresuppositionFrameng_ViewBinding(PresuppositionFrameng target, View source) {
    this.target = target;

    target.rvSceneRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_scene_RecyclerView, "field 'rvSceneRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PresuppositionFrameng target = this.target;
    // A second unbind() finds target already nulled and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSceneRecyclerView = null;
  }
}

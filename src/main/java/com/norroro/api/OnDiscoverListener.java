/*
 * Receives lists of discovered Light objects during discovery and at completion; isAbort reports
 * whether to abort.
 */
package com.norroro.api;

import com.norroro.object.Light;

import java.util.concurrent.CopyOnWriteArrayList;

public interface OnDiscoverListener {
  void OnDiscover(CopyOnWriteArrayList<Light> lights);

  void onDiscoverComplete(CopyOnWriteArrayList<Light> lights);

  boolean isAbort();
}

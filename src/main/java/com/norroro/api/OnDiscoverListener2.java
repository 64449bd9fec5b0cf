/*
 * Adds an error callback, receiving the Throwable raised during discovery.
 */
package com.norroro.api;

public interface OnDiscoverListener2 extends OnDiscoverListener {
  /**
   * 返回错误信息
   */
  void onDiscoverError(Throwable throwable);
}

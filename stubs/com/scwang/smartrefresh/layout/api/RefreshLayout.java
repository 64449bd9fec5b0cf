/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

/** A pull-to-refresh layout, as its header and listener see it. */
public interface RefreshLayout {
}

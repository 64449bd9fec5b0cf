/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Told when the user pulled to refresh (or autoRefresh ran). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}

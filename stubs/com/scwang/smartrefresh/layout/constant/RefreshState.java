/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout passes through. */
public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, Refreshing, RefreshFinish
}

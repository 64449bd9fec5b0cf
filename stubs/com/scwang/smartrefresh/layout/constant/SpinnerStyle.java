/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.constant;

/** How a header moves while pulled: Translate = it slides down with the pull. */
public enum SpinnerStyle {
    Translate
}

/*
 * Stand-in replacement of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this
 * app, with only the members the app calls.
 */
package com.scwang.smartrefresh.layout.api;

/** What a header may ask of the layout that holds it. */
public interface RefreshKernel {
    /** Whether the content moves down with the header while pulled (true) or stays put (false). */
    RefreshKernel requestDefaultHeaderTranslationContent(boolean translation);
}

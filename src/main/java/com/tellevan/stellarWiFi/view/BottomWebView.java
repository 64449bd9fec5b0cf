package com.tellevan.stellarWiFi.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView that reports every scroll to its ScrollInterface, so the caller can tell when the end
 * of the page has been reached.
 */
public class BottomWebView extends WebView {
    private ScrollInterface mScrollInterface;

    public BottomWebView(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}

/*
 * Stand-in replacement of AgentWeb (com.just.agentweb), written for this app, with only the members the
 * app calls.
 */
package com.just.agentweb;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A WebView put into a parent view by a builder chain, that loads pages inside itself (links too)
 * and, with the default indicator, shows a progress bar along its top while a page loads.
 */
public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment.getContext());
    }

    public AgentWeb ready() {
        return this;
    }

    /** Loads the URL. */
    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public WebCreator getWebCreator() {
        return () -> mWebView;
    }

    public interface WebCreator {
        WebView getWebView();
    }

    public static class Builder {
        private final Context mContext;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private WebView mWebView;

        Builder(Context context) {
            mContext = context;
        }

        /** The view the WebView goes into, with the layout params it gets there. */
        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        /** The WebView to use instead of a plain one. */
        public Builder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = mWebView != null ? mWebView : new WebView(mContext);
            webView.setWebViewClient(new WebViewClient());
            FrameLayout frame = new FrameLayout(mContext);
            frame.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mIndicator) {
                ProgressBar bar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
                frame.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * mContext.getResources().getDisplayMetrics().density));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        bar.setProgress(newProgress);
                        bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                    }
                });
            }
            mParent.addView(frame, mLayoutParams);
            return new AgentWeb(webView);
        }
    }
}

/*
 * Puts every activity layout under a MyToolBar title bar. All setContentView overloads end in the
 * three-argument one. It uses a toolbar with id tb_custom when the layout already has one;
 * otherwise it wraps the layout in activity_title_bar, whose frame_layout becomes the content
 * area. The toolbar text follows the activity title, and the empty-view helpers keep one view with
 * id emptyView in that content area and switch its visibility.
 */
package com.tellevan.stellarWiFi.activity;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.MyToolBar;

public class TitleBarActivity extends BaseActivity {
    private ViewGroup content;
    protected MyToolBar toolbar;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the layout's own root layout params are lost and the
        // MATCH_PARENT default below is used.
        View startView = LayoutInflater.from(this).inflate(layoutResID, null);
        setContentView(startView);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View customView = view.findViewById(R.id.tb_custom);
        if (customView instanceof MyToolBar) {
            toolbar = (MyToolBar) customView;
        }
        // toolbar is never reset, so once one is found or created, later calls set the view
        // directly without wrapping it.
        if (null == toolbar) {
            ViewGroup frame = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_title_bar, null);
            this.content = (ViewGroup) frame.findViewById(R.id.frame_layout);
            this.toolbar = (MyToolBar) frame.findViewById(R.id.tb_custom);
            content.addView(view, params);
            view = frame;
        }
        super.setContentView(view);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (null != toolbar) {
            toolbar.getTitleTextView().setText(title);
        }
    }

    /**
     * Works in the frame_layout container found when setContentView wrapped the layout.
     */
    protected void setEmptyView(View view, ViewGroup.LayoutParams params) {
        if (null == params) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        View vEmpty = content.findViewById(R.id.emptyView);
        if (null != vEmpty) {
            content.removeView(vEmpty);
        }
        // The fixed id lets the next call replace this view and lets the show and hide helpers
        // find it.
        view.setId(R.id.emptyView);
        content.addView(view, params);
        // Starts hidden; visibleEmptyView shows it.
        view.setVisibility(View.GONE);
    }

    protected void setEmptyView(View view) {
        setEmptyView(view, null);
    }

    protected void setEmptyView(@LayoutRes int layoutResID) {
        View startView = LayoutInflater.from(this).inflate(layoutResID, null);
        setEmptyView(startView);
    }

    protected void hiddenEmptyView() {
        View vEmpty = content.findViewById(R.id.emptyView);
        if (null != vEmpty) {
            vEmpty.setVisibility(View.GONE);
        }
    }

    protected void visibleEmptyView() {
        View vEmpty = content.findViewById(R.id.emptyView);
        if (null != vEmpty) {
            vEmpty.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Full-screen dialog that loads the privacy page into a BottomWebView hosted by AgentWeb. Its OK
 * button is enabled only once the page is scrolled near the bottom. Pressing OK reports agreement
 * through the listener set with setAgreeListener and then dismisses; cancel dismisses without
 * calling the listener.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.just.agentweb.AgentWeb;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.view.BottomWebView;

public class PrivacyFragment extends DialogFragment {

    AgreeListener mAgreeListener;
    @BindView(R.id.rl_web)
    LinearLayout rlWeb;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privacy, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //去掉title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // requestFeature must come before the superclass call, which sets the dialog's content; a
        // window feature requested after content is added throws.
        super.onActivityCreated(savedInstanceState);

        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //宽高设置
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AgentWeb adds the custom web view into rlWeb at full size, with its default progress
        // indicator, and loads the URL held in the privacy string resource.
        BottomWebView mWebView = (BottomWebView) AgentWeb.with(this)
                // 传入AgentWeb 的父控件
                .setAgentWebParent(rlWeb,
                                   // 传入 LinearLayout.LayoutParams
                                   new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebView(new BottomWebView(getActivity()))
                .createAgentWeb()
                .ready()
                .go(getResources().getString(R.string.tellevan_privacy))
                .getWebCreator()
                .getWebView();
        mWebView.setOnCustomScroolChangeListener(new BottomWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Once OK is enabled the check is skipped, so the label is set only once.
                if (tvOk.isEnabled()) {
                    return;
                }
                // 滚动到接近底部时才允许同意
                if (mWebView.getContentHeight() * mWebView.getScale() - (mWebView.getHeight() + mWebView.getScrollY()) < 10) {
                    tvOk.setEnabled(true);
                    tvOk.setText(getResources().getString(R.string.agree));
                }
            }
        });
        // Page text is shown at 70 percent of the default size.
        mWebView.getSettings().setTextZoom(70);
    }

    @OnClick({R.id.cancel, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                isAgree(true);
                dismiss();
                break;
        }
    }

    /**
     * If no listener has been set, agreement is dropped without notice.
     */
    private void isAgree(boolean isAgree) {
        if (mAgreeListener != null) {
            mAgreeListener.isAgree(isAgree);
        }
    }

    public void setAgreeListener(AgreeListener mAgreeListener) {
        this.mAgreeListener = mAgreeListener;
    }

    public interface AgreeListener {
        void isAgree(boolean isAgree);
    }
}

/*
 * Exercises CustomEditText validation and LoadingTextView toggling. onCreate installs a length
 * rule on each of the three inputs and a click handler on the verify field, and tapping the
 * loading text flips it between loading and idle.
 */
package com.tellevan.stellarWiFi.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class EditTextTestActivity extends BaseActivity {
    @BindView(R.id.scp_account)
    CustomEditText mScpAccount;
    @BindView(R.id.scp_verify)
    CustomEditText mScpVerify;
    @BindView(R.id.scp_password)
    CustomEditText mScpPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text_test);

        // isEmpty rejects null and "" before length is read. The account and password need at
        // least six characters, so "abc12" fails and "abc123" passes, while the verify code must
        // be exactly six.
        mScpAccount.setContentVerify(s -> !TextUtils.isEmpty(s) && (s.length() >= 6));
        mScpVerify.setContentVerify(s -> !TextUtils.isEmpty(s) && (s.length() == 6));
        mScpPassword.setContentVerify(s -> !TextUtils.isEmpty(s) && (s.length() >= 6));

        mScpVerify.setVerifyClickListener(() -> {
            T.showShort(EditTextTestActivity.this, "发送验证码");
            return true;
        });
    }

    @OnClick(R.id.tv_loading)
    void onLoadingClick(LoadingTextView loadingTextView) {
        if (loadingTextView.isLoading()) {
            loadingTextView.stopLoading();
        } else {
            loadingTextView.startLoading();
        }
    }

}

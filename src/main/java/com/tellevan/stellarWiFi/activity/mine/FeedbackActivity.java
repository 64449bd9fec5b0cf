/*
 * Collects feedback text and keeps the submit button enabled only while the trimmed text is
 * non-empty. On submit it posts the device information from AndroidSystem followed by the raw
 * text. The button shows a loading state from the click until the request ends either way, and the
 * result is handled on the main thread.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.fragment.FeedbackSuccessDialog;
import com.tellevan.stellarWiFi.util.AndroidSystem;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.TextWatcherAdapter;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.FeedBackVo;
import com.tellevan.stellarWiFi.vo.FeedbackMessageVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * Sends user feedback to a fixed endpoint (or the one the system property stellar.feedback.url
 * names) and shows a success dialog or a failure toast.
 */
public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.feedback_content)
    EditText mFeedbackContent;
    @BindView(R.id.tv_submit)
    LoadingTextView mSubmit;

    private FeedbackSuccessDialog mSuccessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mTitleBar.setBackClickListener(this::finish);
        // One dialog instance is created per activity and reused for every successful submission.
        mSuccessDialog = new FeedbackSuccessDialog();
        mFeedbackContent.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means input made only of spaces or newlines, such as "  ", keeps the
                // button disabled.
                String str = s.toString().trim();
                mSubmit.setEnabled(!TextUtils.isEmpty(str));
            }
        });
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_submit)
    void onSubmitClicked() {
        // The untrimmed text is sent, so any leading or trailing whitespace the user typed stays
        // in the body.
        String x = mFeedbackContent.getText().toString();
        mSubmit.startLoading();
        // A JVM system property can override the endpoint. The body is the system message joined
        // directly to the text, with no separator added here.
        ApiHelper.apiService().postFeedBack(System.getProperty("stellar.feedback.url", "http://git.example:6100/api/v4/projects/57/issues"),
                new FeedBackVo(AndroidSystem.getSystemMessage() + x))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mSubmit.stopLoading())
                .subscribe(new Consumer<FeedbackMessageVo>() {
                    @Override
                    public void accept(FeedbackMessageVo s) throws Exception {
                        // The success path neither clears the input nor finishes the activity, so
                        // the text stays in place and can be sent again.
                        mSuccessDialog.show(getSupportFragmentManager(), "FeedbackSuccessDialog");
                    }
                }, e -> {
                    // Every error from the request lands here and shows one generic message; the
                    // error itself is neither logged nor shown.
                    ToastUtils.showShort(FeedbackActivity.this, getString(R.string.feedback_fail));
                });
    }
}

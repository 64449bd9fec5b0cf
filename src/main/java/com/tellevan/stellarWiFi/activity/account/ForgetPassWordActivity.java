/*
 * Collects a phone number or an email address and asks the server to send a password-reset code to
 * it. On success it opens ForgetPassWordActivity2 with the account and a countryCode. type chooses
 * the mode (0 = phone, 1 = email): it starts from LanguageUtils.isChina and switches each time
 * tv_type is tapped. mNext is enabled only while CustomEditText validates the input for the
 * current mode, and it shows a loading state while a request is running. Requests are kept in
 * mDisposables, which is cleared in onDestroy.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 忘记密码
 */
public class ForgetPassWordActivity extends BaseActivity {


    @BindView(R.id.ce_account)
    CustomEditText mAccount;

    @BindView(R.id.tv_next)
    LoadingTextView mNext;

    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * 0 selects phone and 1 selects email; no other value is ever assigned.
     */
    int type = 0;

    /**
     * Holds in-flight requests; onDestroy clears it so callbacks do not reach the destroyed
     * activity.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        if (LanguageUtils.isChina()) {
            type = 0;
        }else
            type = 1;
        // Re-checks the input on every edit, so mNext follows the typed text.
        mAccount.setTextChangedListener((s) -> setNextEnable());
        setlAccountType();
    }

    /**
     * Applies the mode held in type; choseType calls it again after each switch.
     */
    private void setlAccountType(){
        if (type == 0 )
            setPhoneAccount();
        if (type == 1)
            setEmailAccount();
    }
    /**
     * In phone mode the label shows mailbox_retrieve_password, and tapping it (choseType) switches
     * to email. Validity is checked again because the rule depends on the mode, and a no-op
     * prefix-click handler is registered.
     */
    private void setPhoneAccount() {
        tvType.setText(R.string.mailbox_retrieve_password);
        mAccount.setAccountType(CustomEditText.AccountType.PHONE);
        setNextEnable();
        mAccount.setPrefixClickedListener(() -> {
        }, this);
    }

    /**
     * Email mode: the label shows mobile_retrieve_password, and the prefix-click handler is
     * cleared.
     */
    private void setEmailAccount() {
        tvType.setText(R.string.mobile_retrieve_password);
        mAccount.setAccountType(CustomEditText.AccountType.MAILBOX);
        setNextEnable();
        mAccount.setPrefixClickedListener(null, null);
    }

    private void setNextEnable() {
        // The button is usable only when the field reports valid input for the current account
        // type.
        mNext.setEnabled(mAccount.isVerifySuccess());
    }


    @OnClick(R.id.btn_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.tv_type)
    void choseType(){
        if (type == 0 ){
            type = 1;
        }else
            type = 0;
        setlAccountType();
    }

    @OnClick(R.id.tv_next)
    public void onNextClicked() {
        String account = mAccount.getText().trim();
        String country;
        // In phone mode the country is the field's prefix. In email mode the null is replaced on
        // the next step by the email_prefix string, which is only passed on to the next screen and
        // is not sent with the email request.
        if (type == 0)
            country = mAccount.getPrefixText();
        else
            country = null;

        if (type == 1)
            country = getResources().getString(R.string.email_prefix);
        sendVerificationCode(account,country);
    }

    /**
     * 发送验证码
     */
    @SuppressLint("CheckResult")
    private void sendVerificationCode(String account, String country) {
        // Each branch stops the loading state again, in both its success and its error path.
        mNext.startLoading();
        if (type == 1) {
            // observeOn puts the callbacks on the main thread, so the toasts and mNext can be
            // touched there.
            mDisposables.add(ApiHelper.apiService().getCodeEmailForgetPossWord(new GetCodeEmailVo(account))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.isOk()) {
                            ToastUtils.showShort(this, getString(R.string.verification_code_send_to_email));
                            // Goes to the next step only when the server reports success;
                            // otherwise the server's message is appended to the failure toast and
                            // the user stays on this screen.
                            startActivity(account, country);
                        } else {
                            TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + data.getMsg());
                        }
                        mNext.stopLoading();
                    }, e -> {
                        error(e);
                    }));

        } else if (type == 0) {
            // The phone request sends the country prefix together with the number.
            mDisposables.add(ApiHelper.apiService().getCodePhoneForgetPossWord(new GetCodePhoneVo(country,account))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.isOk()) {
                            ToastUtils.showShort(this, getString(R.string.verification_code_send_to_phone));
                            startActivity(account,country);
                        } else {
                            TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + data.getMsg());
                        }
                        mNext.stopLoading();
                    }, e -> {
                        error(e);
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * Shared failure path for both requests: it logs the stack trace, shows the exception message
     * after verification_code_get_failed, and re-enables the button.
     */
    private void error(Throwable e) {
        e.printStackTrace();
        TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + e.getMessage());
        mNext.stopLoading();
    }

    /**
     * An overload, separate from Activity.startActivity(Intent); the call inside it resolves to
     * the framework method because its argument is an Intent. The extra keys "account" and
     * "countryCode" must match what ForgetPassWordActivity2 reads.
     */
    private void startActivity(String account, String country){
        Intent intent = new Intent(ForgetPassWordActivity.this, ForgetPassWordActivity2.class);
        intent.putExtra("account",account);
        intent.putExtra("countryCode",country);
        startActivity(intent);
    }
}

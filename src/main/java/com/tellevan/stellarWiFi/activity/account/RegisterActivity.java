/*
 * Runs the registration screen, where the user enters a phone number or email, requests a
 * verification code, chooses a password and submits. Each of the three CustomEditText fields has
 * its own validator, and every text change calls setRegisterEnable, so the register button is
 * enabled only while all three pass. Tapping register shows PrivacyFragment, whose agree callback
 * calls register. Once agreement is recorded in mIsAgree, later taps register directly. A
 * successful registration is followed by a login with the same credentials, and the task is then
 * replaced by MainActivity.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.util.L;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.KeyboardUtils;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;
import com.tellevan.stellarWiFi.vo.RequestVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import coolniu.encrypt.utils.Coder;
import coolniu.encrypt.utils.Hex;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class RegisterActivity extends BaseActivity implements KeyboardUtils.KeyboardPopListener {

    @BindView(R.id.ce_account)
    CustomEditText mAccount;
    @BindView(R.id.ce_verify)
    CustomEditText mVerify;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    @BindView(R.id.tv_register)
    LoadingTextView mRegister;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    @BindView(R.id.img_subscribe)
    ImageView mSubscribe;
    @BindView(R.id.tv_agreement)
    TextView mAgreement;
    private KeyboardUtils mKeyboardUtils;
    /**
     * Starts as "86". sendVerifyCode overwrites it with the account field's prefix, and register
     * sends it as the country code for phone accounts, so a user who never requests a code
     * registers with the default.
     */
    private String mCountryCodeChina = "86";
    /**
     * Only register sets this, and only to true, so once the user has agreed, no later tap in this
     * activity shows the privacy dialog again.
     */
    private boolean mIsAgree;
    /**
     * Shown by onRegisterClicked through the support fragment manager. Its agree listener is
     * attached in onCreate.
     */
    PrivacyFragment mPrivacyFragment = new PrivacyFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mKeyboardUtils = new KeyboardUtils(this);

        // Subscribe starts selected, so isSubscribe reports true unless the user toggles it off.
        mSubscribe.setSelected(true);
        //设置账号
        setupAccount();

        //设置验证码
        mVerify.setContentVerify(RegularUtil::checkVerifyCode);
        // The verify field calls sendVerifyCode from its request button. sendVerifyCode returns
        // false, without sending anything, when the account fails validation.
        mVerify.setVerifyClickListener(this::sendVerifyCode);

        //设置密码
        mPassword.setContentVerify(RegularUtil::checkPassword);

        // Password and code changes re-check the register button. The account listener is attached
        // in setupAccount.
        mPassword.setTextChangedListener(v -> setRegisterEnable());
        mVerify.setTextChangedListener(v -> setRegisterEnable());

        //设置用户协议
        setAgreement();
        // Agreeing in the dialog enters register(boolean), which goes on only when it is passed
        // true.
        mPrivacyFragment.setAgreeListener(this::register);
    }

    private void setAgreement() {
        // The line is built from the plain first string followed by the second string, which is
        // clickable and coloured across its whole length.
        SpannableString ss = new SpannableString(getResources().getString(R.string.register_user_agreement2));
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the link opens the privacy URL from resources in whichever app handles
                // ACTION_VIEW.
                Uri uri = Uri.parse(getResources().getString(R.string.tellevan_privacy));
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
            }
        }, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c1));
        ss.setSpan(colorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mAgreement.setText(getResources().getString(R.string.register_user_agreement1));
        mAgreement.append(ss);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        mAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupAccount() {
        // When LanguageUtils.isChina is true, the account field is set up for phone numbers with a
        // prefix listener; otherwise it is set up for email. Both branches refresh the register
        // button first.
        if (LanguageUtils.isChina()) {
            setPhoneAccount();
        } else {
            setEmailAccount();
        }
        mAccount.setTextChangedListener(v -> setRegisterEnable());
    }

    private void setPhoneAccount() {
        setRegisterEnable();
        // The prefix click handler is empty, so tapping the prefix does nothing on this screen.
        mAccount.setPrefixClickedListener(() -> {
        }, this);
    }

    private void setEmailAccount() {
        setRegisterEnable();
    }

    @OnClick(R.id.bar_back)
    void onBackClicked() {
        finish();
    }

    @OnClick(R.id.img_subscribe)
    void onSubscribeClicked() {
        // Flips the selected state that isSubscribe reads when the register request is built.
        if (mSubscribe.isSelected()) {
            mSubscribe.setSelected(false);
        } else {
            mSubscribe.setSelected(true);
        }
    }

    @OnClick(R.id.tv_agreement)
    void onAgreementClicked() {
    }

    private boolean isSubscribe() {
        return mSubscribe.isSelected();
    }

    /**
     * Example: a valid account and password with an empty code leaves the button disabled, because
     * all three checks must pass.
     */
    private void setRegisterEnable() {
        mRegister.setEnabled(mAccount.isVerifySuccess() &&
                mPassword.isVerifySuccess() &&
                mVerify.isVerifySuccess());
    }

    private boolean sendVerifyCode() {
        String accountOrEmail = mAccount.getText();

        // An invalid account only produces a toast, and no request is sent.
        if (!mAccount.isVerifySuccess()) {
            ToastUtils.showShort(this, getResources().getString(R.string.account_verify_hint));
            return false;
        }

        // The prefix is copied here so the register request later uses the same country code the
        // code was sent to.
        mCountryCodeChina = mAccount.getPrefixText();

        sendVerificationCode(accountOrEmail, mCountryCodeChina);

        return true;
    }

    @SuppressLint("CheckResult")
    private void sendVerificationCode(String account, String countryCode) {
        // The account is sent to the email-code endpoint if it matches the email pattern.
        // Otherwise it goes to the phone endpoint together with the country code. On an OK
        // response the verify field's startRetry is called; on a failed response it gets stopRetry
        // and a toast that ends with the server message.
        if (RegularUtil.checkEmail(account)) {
            ApiHelper.apiService()
                    .getCodeEmailResetPossWord(new GetCodeEmailVo(account))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        if (data.isOk()) {
                            mVerify.startRetry();
                            ToastUtils.showShort(this, getString(R.string.verification_code_send_to_email));
                        } else {
                            mVerify.stopRetry();
                            TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + data.getMsg());
                        }
                    }, e -> error(e));
        } else {
            // The phone branch handles responses the same way as the email branch, but through an
            // anonymous Consumer.
            ApiHelper.apiService()
                    .getCodePhoneResetPossWord(new GetCodePhoneVo(countryCode, account))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResultData>() {
                        @Override
                        public void accept(ResultData data) throws Exception {
                            if (data.isOk()) {
                                mVerify.startRetry();
                                ToastUtils.showShort(RegisterActivity.this, RegisterActivity.this.getString(R.string.verification_code_send_to_phone));
                            } else {
                                mVerify.stopRetry();
                                TellevanToastUtils.showShort(RegisterActivity.this, RegisterActivity.this.getString(R.string.verification_code_get_failed) + data.getMsg());
                            }
                        }
                    }, e -> error(e));
        }
    }

    /**
     * Both code requests share this error path: it resets the verify field with stopRetry and
     * shows the exception message after the failure text.
     */
    private void error(Throwable e) {
        mVerify.stopRetry();
        e.printStackTrace();
        TellevanToastUtils.showShort(RegisterActivity.this,
                RegisterActivity.this.getString(R.string.verification_code_get_failed) + e.getMessage());
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_register)
    void onRegisterClicked() {
        if (mIsAgree) {
            register(mIsAgree);
        } else {
            mPrivacyFragment.show(getSupportFragmentManager(), "mPrivacyFragment");
        }
    }

    private void register(boolean isAgree) {
        // A refusal returns without changing anything, leaving mIsAgree false, so the dialog
        // appears again on the next tap.
        if (!isAgree) return;
        mIsAgree = isAgree;
        String accountOrEmail = mAccount.getText();
        String verification = mVerify.getText();
        String password = mPassword.getText();
        try {
            // Loading starts inside the try block so that the catch can stop it if hashing or
            // request building throws.
            mRegister.startLoading();
            // The password is hashed with Coder.encryptSHA and hex-encoded for the request. The
            // plain password stays in a local variable because the login that follows needs it.
            String passwordMd5 = Hex.encodeHexStr(Coder.encryptSHA(Coder.strToBytes(password)));
            RequestVo requestVo = new RequestVo();
            requestVo.setPassword(passwordMd5);
            requestVo.setVerificationCode(verification);
            requestVo.setSubscribe(isSubscribe());

            // The same email check used in sendVerificationCode decides whether the account is
            // sent as email or as a phone number with mCountryCodeChina.
            if (RegularUtil.checkEmail(accountOrEmail)) {
                requestVo.setEmail(accountOrEmail);
            } else {
                requestVo.setCountryCode(mCountryCodeChina);
                requestVo.setPhoneNumber(accountOrEmail);
            }

            ApiHelper.apiService().request(requestVo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        // Code 0 counts as success. Loading is not stopped on this branch, because
                        // goToLogin's doFinally stops it when the login ends.
                        if (data.getCode() == 0) {
                            // The country code is read back from the request, where it was set
                            // only in the phone branch.
                            goToLogin(accountOrEmail, password, requestVo.getCountryCode());
                        } else {
                            mRegister.stopLoading();
                            TellevanToastUtils.showShort(RegisterActivity.this, data.getMsg());
                            L.e(data.getMsg());
                        }
                    }, e -> {
                        // Errors from the request show the generic register_failed text, not the
                        // exception message.
                        mRegister.stopLoading();
                        TellevanToastUtils.showShort(RegisterActivity.this, getString(R.string.register_failed));
                    });
        } catch (Exception e) {
            // This catch stops loading without showing a toast.
            e.printStackTrace();
            mRegister.stopLoading();
        }
    }

    @SuppressLint("CheckResult")
    private void goToLogin(String account, String password, String countryCode) {
        // Logs in with the plain password. doFinally stops loading after success, a failed
        // response or an error alike.
        UserInfoDataCenter.getInstance().login(account, password, countryCode)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> mRegister.stopLoading())
                .subscribe(data -> {
                    if (data.isOk()) {
                        Intent intent = new Intent(this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing
                        // back in MainActivity cannot return to this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        TellevanToastUtils.showShort(RegisterActivity.this, data.getMsg());
                    }
                }, e ->
                        TellevanToastUtils.showShort(RegisterActivity.this, e.getMessage()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard listener is registered only while the activity is resumed, matching the
        // unregister in onPause.
        mKeyboardUtils.registerKeyboardListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mKeyboardUtils.unRegisterKeyboardListener(this);
    }

    @Override
    public void onKeyboardChanged(boolean isResize) {
        // While the keyboard has resized the layout, the large title is hidden and the sub title
        // is shown; this is reversed when the keyboard closes.
        if (isResize) {
            mTitle.setVisibility(View.GONE);
            mSubTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mSubTitle.setVisibility(View.GONE);
        }
    }
}

/*
 * Second step of password recovery. The account and country code come from the launching intent,
 * and the user enters a verification code and a new password. The confirm button is enabled only
 * while both fields pass their own validation, which is re-checked on every text change.
 * Confirming hashes the password, sends the reset request, and on success logs in with the plain
 * new password and opens MainActivity as a fresh task. The verify field's retry button asks for a
 * new code by email or by phone, and each network result is observed on the main thread before it
 * touches views.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.gcssloop.logger.Logger;
import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import coolniu.encrypt.utils.Hex;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.T;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ForgetPassWordVo;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;

import coolniu.encrypt.utils.Coder;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ForgetPassWordActivity2 extends BaseActivity {

    @BindView(R.id.tv_confirm)
    LoadingTextView mConfirm;
    @BindView(R.id.ce_verify)
    CustomEditText mVerify;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;

    /**
     * Read once in onCreate from the "account" and "countryCode" extras; both values feed the
     * reset request, the code request and the follow-up login.
     */
    private String mAccount;
    private String mCountryCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity2);
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        mCountryCode = intent.getStringExtra("countryCode");
        Logger.e("account = " + mAccount);
        Logger.e("countryCode = " + mCountryCode);

        // The verify field checks its text with RegularUtil.checkVerifyCode. startRetry runs on
        // arrival without this screen sending any request; new codes are requested only through
        // the click listener set next.
        mVerify.setContentVerify(RegularUtil::checkVerifyCode);
        mVerify.startRetry();
        mVerify.setVerifyClickListener(this::sendCode);

        // Both listeners recompute the confirm button state, so the button follows the validity of
        // the two fields on every edit.
        mVerify.setTextChangedListener(text -> setConfirmEnable());
        mPassword.setTextChangedListener(text -> setConfirmEnable());
    }

    private void setConfirmEnable() {
        mConfirm.setEnabled(true);
        mConfirm.setEnabled(mVerify.isVerifySuccess() && mPassword.isVerifySuccess());
    }

    @OnClick(R.id.bar_back)
    void onBackClicked() {
        finish();
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_confirm)
    void onConfirmClicked() {
        String password = mPassword.getText();
        String verify = mVerify.getText();

        // Only an empty code is rejected here; its format is left to the field's own check and to
        // the server.
        if (TextUtils.isEmpty(verify)) {
            T.showShort(this, getString(R.string.verify_error_toast));
            return;
        }

        try {
            // The request carries the hex form of Coder.encryptSHA over the password bytes. The
            // unhashed password is kept for the login after a successful reset.
            String result = Hex.encodeHexStr(Coder.encryptSHA(Coder.strToBytes(password)));
            ForgetPassWordVo forgetPassWordVo = new ForgetPassWordVo(verify, result);
            // The account decides which fields the request gets. An email address sets email only,
            // and a number valid for the stored country code sets phone and country code. Anything
            // else stops with a toast before loading starts.
            if (RegularUtil.checkEmail(mAccount)) {
                forgetPassWordVo.setEmail(mAccount);

            } else if (RegularUtil.checkMobileNumber(mAccount, mCountryCode)) {
                forgetPassWordVo.setPhoneNumber(mAccount);
                forgetPassWordVo.setCountryCode(mCountryCode);
            } else {
                T.showShort(this, "Account check error!");
                return;
            }
            // Loading starts only after validation passes. Each failure branch below calls
            // stopLoading, and the success branch leaves loading running until goToLogin finishes.
            mConfirm.startLoading();
            ApiHelper.apiService().forgetPassWord(forgetPassWordVo).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                // A code of 0 means the reset worked; any other code shows the server message
                // after the try-again text.
                if (res.getCode() == 0) {
                    goToLogin(mAccount, password, mCountryCode);
                } else {
                    mConfirm.stopLoading();
                    TellevanToastUtils.showShort(ForgetPassWordActivity2.this, getString(R.string.forget_password_try_again) + " " + res.getMsg());
                }
            }, throwable -> {
                mConfirm.stopLoading();
                TellevanToastUtils.showShort(ForgetPassWordActivity2.this, getString(R.string.forget_password_try_again) + " " + throwable.getMessage());
            });

        } catch (Exception e) {
            // Reached when hashing, validating, or building and subscribing to the request throws
            // before any result arrives.
            mConfirm.stopLoading();
            e.printStackTrace();
            TellevanToastUtils.showShort(ForgetPassWordActivity2.this, e.getMessage());
        }
    }

    /**
     * Listener form of sendVerificationCode; it returns true as soon as the request starts,
     * whatever the request's outcome.
     */
    private boolean sendCode() {
        sendVerificationCode();
        return true;
    }

    @SuppressLint("CheckResult")
    private void sendVerificationCode() {
        // Email versus phone is chosen here by comparing the country code with the email_prefix
        // string resource.
        if (mCountryCode.equals(getResources().getString(R.string.email_prefix))) {
            ApiHelper.apiService().getCodeEmailForgetPossWord(new GetCodeEmailVo(mAccount)).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                // A successful send restarts the field's retry state. A rejected send stops it and
                // appends the server message to the failure text.
                if (res.isOk()) {
                    mVerify.startRetry();
                    ToastUtils.showShort(this, getString(R.string.verification_code_send_to_email));
                } else {
                    mVerify.stopRetry();
                    TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + res.getMsg());
                }
            }, this::error);
        } else {
            ApiHelper.apiService().getCodePhoneForgetPossWord(new GetCodePhoneVo(mCountryCode, mAccount)).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
                if (res.isOk()) {
                    mVerify.startRetry();
                    ToastUtils.showShort(this, getString(R.string.verification_code_send_to_phone));
                } else {
                    mVerify.stopRetry();
                    TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + res.getMsg());
                }
            }, this::error);
        }
    }

    /**
     * Shared error handler for both code requests: it stops the retry state and shows the
     * throwable's message after the failure text.
     */
    private void error(Throwable error) {
        error.printStackTrace();
        mVerify.stopRetry();
        TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + error.getMessage());
    }

    @SuppressLint("CheckResult")
    private void goToLogin(String account, String pwd, String countryCode) {
        // Logs in with the new plain password, and loading stops on every outcome. On success
        // MainActivity starts with NEW_TASK and CLEAR_TASK, so the existing back stack is dropped
        // before this screen finishes.
        UserInfoDataCenter.getInstance().login(account, pwd, countryCode).subscribe(result -> {
            mConfirm.stopLoading();
            if (result.isOk()) {
                Intent intent = new Intent(ForgetPassWordActivity2.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ForgetPassWordActivity2.this.finish();
            } else {
                TellevanToastUtils.showShort(this, result.getMsg());
            }
        }, (e) -> {
            mConfirm.stopLoading();
            TellevanToastUtils.showShort(this, e.getMessage());
        });
    }
}

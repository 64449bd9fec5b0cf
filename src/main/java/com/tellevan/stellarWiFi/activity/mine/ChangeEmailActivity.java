/*
 * Lets the user bind or change the account email. Three input fields are validated as they are
 * typed, and the confirm button is enabled from the password and email checks. The verify field's
 * send action requests an email code for the entered address. The confirm tap then sends the
 * hashed password, the code and the new email; on success it stores the new email in
 * UserInfoDataCenter and closes. Server refusals and thrown failures both reset the code field's
 * retry state and show a toast that appends the server or exception message.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.PasswordUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeEmailActivity extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;

    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    @BindView(R.id.ce_email)
    CustomEditText mEmail;
    @BindView(R.id.ce_verify)
    CustomEditText mVerifyCode;
    @BindView(R.id.tv_determine)
    LoadingTextView mDetermine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
        // A null email means none is bound yet, so the title switches to the bind wording.
        // Otherwise the title is left unchanged.
        if (UserInfoDataCenter.getInstance().getUserInfo().getEmail() == null) {
            mTitleBar.setTitle(getString(R.string.bind_email));
        }
        mTitleBar.setBackClickListener(this::finish);

        // Each field gets its own validator, and isVerifySuccess later reports that validator's
        // result.
        mPassword.setContentVerify(RegularUtil::checkPassword);
        mEmail.setContentVerify(RegularUtil::checkEmail);
        mVerifyCode.setContentVerify(RegularUtil::checkVerifyCode);

        // Any edit in any of the three fields re-evaluates whether the confirm button is enabled.
        mPassword.setTextChangedListener(s -> setDetermineEnable(s));
        mEmail.setTextChangedListener(s -> setDetermineEnable(s));
        mVerifyCode.setTextChangedListener(s -> setDetermineEnable(s));
        // sendVerifyCode returns false without making a request when the email fails validation.
        // It returns true once the request is issued, before the result arrives.
        mVerifyCode.setVerifyClickListener(this::sendVerifyCode);
        mEmail.setAccountType(CustomEditText.AccountType.MAILBOX);
        mEmail.setContentHintStr(getResources().getString(R.string.please_enter_an_unregistered_email_address));
    }

    @SuppressLint("CheckResult")
    private boolean sendVerifyCode() {
        if (!mEmail.isVerifySuccess()) {
            TellevanToastUtils.showShort(this, getString(R.string.email_input_error));
            return false;
        }

        // Results are delivered on the main thread so the code field and toasts can be updated
        // there. Success starts the field's retry state; a server-side failure stops it.
        ApiHelper.apiService().getCodeEmailResetPossWord(new GetCodeEmailVo(mEmail.getText())).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            if (data.isOk()) {
                mVerifyCode.startRetry();
                ToastUtils.showShort(ChangeEmailActivity.this, getString(R.string.verification_code_send_to_email));
            } else {
                mVerifyCode.stopRetry();
                TellevanToastUtils.showShort(ChangeEmailActivity.this, getString(R.string.verification_code_get_failed) + data.getMsg());
            }
        }, this::error);
        return true;

    }


    /**
     * Handles thrown failures of the code request. It resets the code field's retry state in the
     * same way a refused response does.
     */
    private void error(Throwable e) {
        e.printStackTrace();
        mVerifyCode.stopRetry();
        TellevanToastUtils.showShort(ChangeEmailActivity.this, getString(R.string.verification_code_get_failed) + e.getMessage());
    }


    private void setDetermineEnable(String s) {
        // Only the password and email validators decide the button state. The code is checked only
        // in onDetermineClicked, and only for being empty.
        mDetermine.setEnabled(mPassword.isVerifySuccess() && mEmail.isVerifySuccess());
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_determine)
    void onDetermineClicked() {
        if (TextUtils.isEmpty(mVerifyCode.getText())) {
            TellevanToastUtils.showShort(this, getString(R.string.verify_error_toast));
            return;
        }
        // startLoading is matched by stopLoading in both the result callback and the error
        // callback.
        mDetermine.startLoading();
        // Read before the request, so the value saved on success is the one that was sent even if
        // the field changes meanwhile.
        String email = mEmail.getText();

        ChangeEmailVo changeEmailVo = new ChangeEmailVo();
        // The password is sent as the hash from PasswordUtils.getShaPassword, not as typed.
        changeEmailVo.setPassword(PasswordUtils.getShaPassword(mPassword.getText()));
        changeEmailVo.setVerificationCode(mVerifyCode.getText());
        changeEmailVo.setNewEmail(email);
        ApiHelper.apiService().changeEmail(changeEmailVo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
            mDetermine.stopLoading();
            if (data.isOk()) {
                mVerifyCode.startRetry();
                ToastUtils.showShort(this, getString(R.string.change_success));
                UserInfoDataCenter.getInstance().setEmail(email);
                finish();
            } else {
                mVerifyCode.stopRetry();
                TellevanToastUtils.showShort(this, getString(R.string.change_failed) + data.getMsg());
            }
        }, e -> {
            mDetermine.stopLoading();
            mVerifyCode.stopRetry();
            TellevanToastUtils.showShort(this, getString(R.string.change_failed) + e.getMessage());
        });


    }

}

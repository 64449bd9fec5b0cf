/*
 * Login screen that signs the user in with a phone number or an email address. The account field
 * starts in phone mode when LanguageUtils.isChina() is true and in email mode otherwise. The type
 * label switches modes and keeps what was typed in each one. The login button is enabled only
 * while both fields pass their validation; pressing it checks the inputs again, logs in through
 * UserInfoDataCenter, and on success opens MainActivity.
 */
package com.tellevan.stellarWiFi.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.MainActivity;
import com.tellevan.stellarWiFi.app.AppManager;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.LanguageUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.ce_account)
    CustomEditText mAccount;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    @BindView(R.id.tv_login)
    LoadingTextView mLogin;
    @BindView(R.id.tv_login_type)
    TextView mLoginType;

     /**
      * loginType holds LOGIN_TYPE_PHONE or LOGIN_TYPE_EMAIL; tempPhone and tempEmal keep the text
      * last typed in each mode.
      */
     private int loginType = 0;
     private int LOGIN_TYPE_PHONE = 0;
     private int LOGIN_TYPE_EMAIL = 1;
     String tempPhone = "";
     String tempEmal = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initViews();
    }

    @OnClick(R.id.tv_login)
    void onLoginClicked() {
        login();
    }

    @OnClick(R.id.tv_forget_password)
    void onForgetPasswordClicked() {
        startActivity(new Intent(this, ForgetPassWordActivity.class));
    }

    @OnClick(R.id.tv_login_type)
    void onLoginTypeClicked() {
        // The current text is saved under the mode being left, and the other mode's text is
        // restored. For example, type 13800000000 in phone mode and switch: the empty saved email
        // appears, and switching back shows 13800000000 again.
        if (loginType == LOGIN_TYPE_EMAIL) {
            tempEmal = mAccount.getText();
            setPhoneAccount();
            mAccount.setCustomEditText(tempPhone);
        } else {
            tempPhone = mAccount.getText();
            setEmailAccount();
            mAccount.setCustomEditText(tempEmal);
        }

    }

    @OnClick(R.id.bar_back)
    void onBackClicked() {
        finish();
    }

    private void initViews() {
        setupAccount();
        setupPassword();
    }

    private void setupPassword() {
        mPassword.setTextChangedListener(text -> setLoginEnable());
    }

    private void setupAccount() {
        if (LanguageUtils.isChina()) {
            setPhoneAccount();
        } else {
            setEmailAccount();
        }
        mAccount.setTextChangedListener(s -> setLoginEnable());
    }

    private void setPhoneAccount() {
        loginType = LOGIN_TYPE_PHONE;
        mLoginType.setText(R.string.change_login_by_email);
        mAccount.setAccountType(CustomEditText.AccountType.PHONE);
        // Re-evaluated after the type change, so the button reflects the field's validity under
        // the new type.
        setLoginEnable();
        // Phone mode installs a prefix-click listener that does nothing, along with this activity;
        // email mode clears both with nulls.
        mAccount.setPrefixClickedListener(() -> {
        }, this);
    }

    private void setEmailAccount() {
        loginType = LOGIN_TYPE_EMAIL;
        mLoginType.setText(R.string.change_login_by_phone);
        mAccount.setAccountType(CustomEditText.AccountType.MAILBOX);
        setLoginEnable();
        mAccount.setPrefixClickedListener(null, null);
    }

    private void setLoginEnable() {
        mLogin.setEnabled(mAccount.isVerifySuccess() && mPassword.isVerifySuccess());
    }

    @SuppressLint("CheckResult")
    private void login() {
        // Both inputs are trimmed before the checks, and the account field's prefix text is passed
        // as the third login argument.
        String account = mAccount.getText().trim();
        String pwd = mPassword.getText().trim();

        if (TextUtils.isEmpty(account)) {
            TellevanToastUtils.showShort(this, R.string.prompt_no_user);
            return;
        }

        if (!RegularUtil.checkPassword(pwd)) {
            TellevanToastUtils.showShort(this, R.string.password_invalidate_prompt);
            return;
        }

        mLogin.startLoading();
        // doFinally stops loading after either success or error, so neither handler has to.
        UserInfoDataCenter.getInstance().login(account, pwd, mAccount.getPrefixText()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> mLogin.stopLoading()).subscribe(result -> {
            if (result.isOk()) {
                // MainActivity is started before AppManager.finishAllActivity runs.
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                AppManager.getAppManager().finishAllActivity();
            } else {
                TellevanToastUtils.showShort(this, result.getMsg());
            }
        }, (e) -> {
            TellevanToastUtils.showShort(this, e.getMessage());
        });

    }
}

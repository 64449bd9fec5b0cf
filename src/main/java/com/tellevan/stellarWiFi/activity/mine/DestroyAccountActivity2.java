/*
 * Second step of deleting the account. From the "type" extra (0 phone, 1 email) it sends a code to
 * the account's phone or email as soon as it opens and shows where the code went. The delete
 * button is enabled once the trimmed code reaches 6 characters. The field's retry button repeats
 * the request through getVerifyCode, sharing getVerifyCodeOk and error. Pressing delete opens a
 * caution dialog, and confirming sends the stored password and the code. On an ok reply it wipes
 * local data, finishes every activity and opens the login chooser.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.activity.account.ChooseLoginActivity;
import com.tellevan.stellarWiFi.app.AppManager;
import com.tellevan.stellarWiFi.data.AllDataCentterUtil;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.AlertDialogUtil;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.DestroyAccountVo;
import com.tellevan.stellarWiFi.vo.GetCodeEmailVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DestroyAccountActivity2 extends BaseActivity {

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.ce_verify)
    CustomEditText mVerify;
    @BindView(R.id.tv_login)
    LoadingTextView tvLogin;

    /**
     * Holds the channel read from the intent; PhoneNumberType and EmailType name the two values
     * the previous screen sends.
     */
    int type;
    private final int PhoneNumberType = 0;
    private final int EmailType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destroy_account2);
        initView();
    }

    private void initView() {
        // -1 is the default when the extra is absent, and that case calls finish.
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            finish();
        }
        String phoneNumberNew = null;
        String emailNew = null;
        if (type == 0) {
            // Builds the displayed number as "+" plus the country code plus the number, e.g. code
            // "1" and number "5551234" give "+15551234".
            phoneNumberNew = "+" + UserInfoDataCenter.getInstance().getUserInfo().getCountryCode() + UserInfoDataCenter.getInstance().getUserInfo().getPhoneNumber();
        }
        if (type == 1) {
            emailNew = UserInfoDataCenter.getInstance().getUserInfo().getEmail();
        }

        // Chooses whichever of the two strings is set, or null when neither is.
        String phoneOrEmail = phoneNumberNew == null && emailNew == null ? null : phoneNumberNew == null ? emailNew : phoneNumberNew;
        // Puts the field in its idle state first; the request below then starts the countdown only
        // if the server accepts.
        mVerify.stopRetry();
        getVerifyCode();
        // Html.fromHtml renders the phone number or email in blue after the prompt text.
        tvTip.setText(Html.fromHtml(getString(R.string.code_sent_to)+"<font color=blue>" + phoneOrEmail + "</font>"));
        mVerify.setTextChangedListener(text -> {
            setLoginEnable();
        });

        mVerify.setVerifyClickListener(() -> {
            return getVerifyCode();
        });
    }

    /**
     * Checks only the length after trimming: "12345" disables the button, and " 123456 " trims to
     * 6 characters and enables it.
     */
    private void setLoginEnable() {
        String trim = mVerify.getText().trim().toString();
        if (trim.length()<6){
            tvLogin.setEnabled(false);
        }else {
            tvLogin.setEnabled(true);
        }
    }

    /**
     * Requests a code on the forgot-password endpoint for the chosen channel and returns true at
     * once, without waiting for the reply. Replies are handled on the main thread.
     */
    private boolean getVerifyCode() {
        if (type == PhoneNumberType) {
            ApiHelper.apiService().getCodePhoneForgetPossWord(new GetCodePhoneVo(UserInfoDataCenter.getInstance().getUserInfo().getCountryCode(), UserInfoDataCenter.getInstance().getUserInfo().getPhoneNumber()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultData -> {
                        getVerifyCodeOk(resultData);
                    }, throwable -> {
                        error(throwable);
                    });
        }

        if (type == EmailType) {
            ApiHelper.apiService().getCodeEmailForgetPossWord(new GetCodeEmailVo(UserInfoDataCenter.getInstance().getUserInfo().getEmail()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resultData -> {
                        getVerifyCodeOk(resultData);
                    }, throwable -> {
                        error(throwable);
                    });
        }
        return true;
    }

    /**
     * The server message is shown whatever the result. The countdown runs only on an ok reply, and
     * a rejection stops it so the user can ask again.
     */
    private void getVerifyCodeOk(ResultData resultData) {
        ToastUtils.showShort(this, resultData.getMsg());
        if (resultData.isOk()) {
            mVerify.startRetry();
        } else {
            mVerify.stopRetry();
        }
    }

    /**
     * Stops the countdown so a retry is possible; no toast is shown for this failure.
     */
    private void error(Throwable throwable) {
        mVerify.stopRetry();
        throwable.printStackTrace();
    }


    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Deletion is sent only from the positive button of the caution dialog.
                AlertDialogUtil.getAlertDialog(this, R.string.please_operate_with_caution, (dialog, which) -> {
                    pustData();
                }).show();
                break;
        }
    }

    private void pustData() {
        try {
            // Sends the stored password value as is, the same value DestroyAccountActivity
            // compared against the hashed input.
            String newPassword = UserInfoDataCenter.getInstance().getPassword();
            DestroyAccountVo destroyAccountVo = new DestroyAccountVo();
            destroyAccountVo.setPassword(newPassword);
            destroyAccountVo.setVerificationCode(mVerify.getText().trim().toString());
            tvLogin.startLoading();
            // doFinally stops the loading state after either outcome. The surrounding catch covers
            // exceptions thrown while building and subscribing, while stream errors go to the
            // error consumer.
            ApiHelper.apiService().destroyAccount(destroyAccountVo).observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> tvLogin.stopLoading())
                    .subscribe(resultData -> {
                        deleteData(resultData);
                    }, throwable -> {
                        throwable.printStackTrace();
                        ToastUtils.showShort(this, String.valueOf(throwable.getMessage()));
                    });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(this, String.valueOf(e.getMessage()));
        }

    }

    /**
     * On an ok reply it clears all local data, finishes every open activity, then starts the login
     * chooser so the app is left on the login flow. A rejection only shows the message.
     */
    private void deleteData(ResultData resultData) {
        ToastUtils.showShort(this, resultData.getMsg());
        if (resultData.isOk()) {
            AllDataCentterUtil.destruction();
            AppManager.getAppManager().finishAllActivity();
            startActivity(new Intent(this, ChooseLoginActivity.class));
        }
    }
}

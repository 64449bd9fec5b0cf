/*
 * Lets a signed-in user move their account to a new phone number. The password, new-number and
 * code fields each re-run setDetermineEnable on every edit, so the confirm button is enabled only
 * while all three report isVerifySuccess. The code field's button calls sendVerifyCode, which asks
 * the server for a code for the prefix and number and starts or stops the field's countdown
 * depending on the reply. Confirming sends the new number, the prefix, the hashed password and the
 * code. On success it updates the locally held profile and closes the screen.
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
import com.tellevan.stellarWiFi.fragment.ChooseCountryCodeDialog;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.PasswordUtils;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangPhoneNumberVo;
import com.tellevan.stellarWiFi.vo.GetCodePhoneVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePhoneNumberActivity extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    @BindView(R.id.ce_phone_number)
    CustomEditText mPhoneNumber;
    @BindView(R.id.ce_verify)
    CustomEditText mVerifyCode;
    @BindView(R.id.tv_determine)
    LoadingTextView mDetermine;

    /**
     * Country-code picker; whatever it reports is routed to setCountryCode.
     */
    private ChooseCountryCodeDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number);
        mTitleBar.setBackClickListener(() -> finish());
        // Each listener ignores which field changed and re-checks all three, so an edit in any
        // field can enable or disable the button.
        mPassword.setTextChangedListener(s -> setDetermineEnable(s));
        mPhoneNumber.setTextChangedListener(s -> setDetermineEnable(s));
        mVerifyCode.setTextChangedListener(s -> setDetermineEnable(s));
        // The code field's own button calls sendVerifyCode and gets back its boolean result.
        mVerifyCode.setVerifyClickListener(() -> sendVerifyCode());

        mDialog = new ChooseCountryCodeDialog();
        mDialog.setCountryCodeSelectListener(code -> setCountryCode(code));
        mPhoneNumber.setPrefixClickedListener(() ->{

        }, this);
        mPhoneNumber.setAccountType(CustomEditText.AccountType.PHONE);
        mPhoneNumber.setContentHintStr(getResources().getString(R.string.Please_enter_the_unregistered_mobile_phone_number));
        // Starts the number field empty instead of showing the current number.
        mPhoneNumber.setCustomEditText("");
    }

    /**
     * Returns false without sending anything when the phone field fails its own check. Otherwise
     * it fires the request and returns true at once, before any reply. The countdown starts only
     * on an ok reply and is stopped on a rejection or an error, so the user can ask again.
     */
    @SuppressLint("CheckResult")
    private boolean sendVerifyCode(){
        boolean verify = mPhoneNumber.isVerifySuccess();
        if (!verify){
            TellevanToastUtils.showShort(this,getString(R.string.phone_input_error));
            return false;
        }
        GetCodePhoneVo getCodePhoneVo = new GetCodePhoneVo(getCountryCode(), mPhoneNumber.getText());
        // Only observeOn is set here, so the result handlers run on the main thread, where they
        // touch the views.
        ApiHelper.apiService().getCodePhoneResetPossWord(getCodePhoneVo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultData -> {
                    if (resultData.isOk()) {
                        mVerifyCode.startRetry();
                        ToastUtils.showShort(ChangePhoneNumberActivity.this, getString(R.string.verification_code_send_to_phone));
                    } else {
                        TellevanToastUtils.showShort(this, getString(R.string.verification_code_get_failed) + resultData.getMsg());
                        mVerifyCode.stopRetry();
                    }
                }, throwable -> {
                    error(throwable);
                });
        return true;
    }

    /**
     * Shared failure path for the code request: it stops the countdown so the button is usable
     * again and appends the exception message to the failure text.
     */
    private void error(Throwable throwable) {
        throwable.printStackTrace();
        mVerifyCode.stopRetry();
        TellevanToastUtils.showShort(ChangePhoneNumberActivity.this,getString(R.string.verification_code_get_failed) + throwable.getMessage());
    }

    /**
     * The country code is the phone field's prefix text; both the code request and the final
     * submit read it here.
     */
    public String getCountryCode() {
        return mPhoneNumber.getPrefixText();
    }

    public void setCountryCode(String countryCode) {

    }

    /**
     * The argument is not used; the result depends only on the three fields. For example, a valid
     * password and number with an empty code gives false && true && false, so the button is
     * disabled.
     */
    private void setDetermineEnable(String s) {
        boolean passwordVerify = mPassword.isVerifySuccess();
        boolean phoneNumberVerify = mPhoneNumber.isVerifySuccess();
        boolean verifyCodeVerify = mVerifyCode.isVerifySuccess();
        boolean b = passwordVerify && phoneNumberVerify && verifyCodeVerify;

        mDetermine.setEnabled(b);
    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_determine)
    void onDetermineClicked() {
        String verifyCode = mVerifyCode.getText();
        // Sends nothing and shows a toast when the code text is empty.
        if (TextUtils.isEmpty(verifyCode)){
            TellevanToastUtils.showShort(this,getString(R.string.verify_error_toast));
            return;
        }

        // Loading starts before the request; both the success and the error handler stop it.
        mDetermine.startLoading();
        // The number is captured before the request so the success handler stores exactly the
        // value that was submitted.
        String phoneNumberTem = mPhoneNumber.getText();
        ChangPhoneNumberVo vo = new ChangPhoneNumberVo();
        vo.setNewPhoneNumber(mPhoneNumber.getText());
        vo.setNewCountryCode(getCountryCode());
        // The password goes out in its PasswordUtils.getShaPassword form, not as typed.
        vo.setPassword(PasswordUtils.getShaPassword(mPassword.getText()));
        vo.setVerificationCode(mVerifyCode.getText());
        // The request runs on the io scheduler and the reply is handled on the main thread.
        ApiHelper.apiService().changePhoneNumber(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultData>() {
                    @Override
                    public void accept(ResultData resultData) throws Exception {
                        mDetermine.stopLoading();
                        if (resultData.isOk()){
                            ToastUtils.showShort(ChangePhoneNumberActivity.this,getString(R.string.change_success));
                            String phoneNumber = phoneNumberTem;
                            // On an ok reply it updates the shared user data with the submitted
                            // number before finishing; on a rejection it stays open and shows the
                            // server message.
                            UserInfoDataCenter.getInstance().setPhoneNumber(phoneNumber);
                            finish();
                        }else {
                            TellevanToastUtils.showShort(ChangePhoneNumberActivity.this,getString(R.string.change_failed)+resultData.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mDetermine.stopLoading();
                        TellevanToastUtils.showShort(ChangePhoneNumberActivity.this,getString(R.string.change_failed)+throwable.getMessage());
                    }
                });
    }
}

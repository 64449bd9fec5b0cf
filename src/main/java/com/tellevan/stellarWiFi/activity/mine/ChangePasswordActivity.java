/*
 * Lets the user change the account password by entering the old password and the new one twice.
 * Each field is validated on every edit, and the confirm button is enabled only when all three
 * pass and the two new entries match. Tapping confirm sends hashes of the old and new passwords.
 * On success the new password is saved in UserInfoDataCenter and the screen closes. A server
 * refusal or a thrown error shows a toast with the message and leaves the screen open.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.fragment.ChooseCountryCodeDialog;
import com.tellevan.stellarWiFi.util.ApiHelper;
import com.tellevan.stellarWiFi.util.PasswordUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.TellevanToastUtils;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CommonTitleBar;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;
import com.tellevan.stellarWiFi.vo.ChangePasswordVo;
import com.tellevan.stellarWiFi.vo.ResultData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.title)
    CommonTitleBar mTitleBar;

    @BindView(R.id.ce_old_password)
    CustomEditText mOldPassword;
    @BindView(R.id.ce_new_password)
    CustomEditText mNewPassword;
    @BindView(R.id.ce_new_password_again)
    CustomEditText mNewPasswordAgain;

    @BindView(R.id.tv_determine)
    LoadingTextView mDetermine;
    private ChooseCountryCodeDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mTitleBar.setBackClickListener(this::finish);
        mOldPassword.setContentVerify(RegularUtil::checkPassword);
        mNewPassword.setContentVerify(RegularUtil::checkPassword);
        // The repeat field is validated against the current text of mNewPassword.
        // setDetermineEnable also compares the two entries directly on every edit of any field.
        mNewPasswordAgain.setContentVerify(s -> RegularUtil.checkPassword(s, mNewPassword.getText()));
        mOldPassword.setTextChangedListener(s -> setDetermineEnable(s));
        mNewPassword.setTextChangedListener(s -> setDetermineEnable(s));
        mNewPasswordAgain.setTextChangedListener(s -> setDetermineEnable(s));


    }

    private void setDetermineEnable(String s) {
        // Example: the old password passes, and the new and repeat entries each pass their checks
        // but differ by one character. The last comparison fails, so the button stays disabled.
        if (mOldPassword.isVerifySuccess()
                && mNewPassword.isVerifySuccess()
                && mNewPasswordAgain.isVerifySuccess()
                && RegularUtil.checkPassword(mNewPassword.getText(), mNewPasswordAgain.getText())) {
            mDetermine.setEnabled(true);
        } else {
            mDetermine.setEnabled(false);
        }

    }

    @SuppressLint("CheckResult")
    @OnClick(R.id.tv_determine)
    void onDetermineClicked() {
        // The loading state is cleared in both the success and error callbacks.
        mDetermine.startLoading();
        // Captured before the call. On success this plain value is what gets stored, while only
        // hashes are sent to the server.
        String password = mNewPassword.getText();
        ChangePasswordVo vo = new ChangePasswordVo(PasswordUtils.getShaPassword(mOldPassword.getText()), PasswordUtils.getShaPassword(mNewPassword.getText()));
        // subscribeOn runs the request on the io scheduler, and observeOn returns results to the
        // main thread, where the button and toast are updated.
        ApiHelper.apiService().changePassword(vo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultData>() {
            @Override
            public void accept(ResultData data) throws Exception {
                mDetermine.stopLoading();
                if (data.isOk()) {
                    ToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.change_success));
                    UserInfoDataCenter.getInstance().setPassword(password);
                    finish();
                } else {
                    TellevanToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.change_failed) + data.getMsg());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                mDetermine.stopLoading();
                TellevanToastUtils.showShort(ChangePasswordActivity.this, getString(R.string.change_failed) + e.getMessage());
            }
        });
    }
}

/*
 * First step of deleting the account. The user retypes their password, and only when its hashed
 * form matches the stored password does the screen open DestroyAccountActivity2. It passes "type"
 * 0 for phone verification or 1 for email. A profile with both a phone number and an email gets a
 * single-choice dialog, and a profile with only one goes straight to that one.
 */
package com.tellevan.stellarWiFi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;
import com.tellevan.stellarWiFi.activity.BaseActivity;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.util.AlertDialogUtil;
import com.tellevan.stellarWiFi.util.PasswordUtils;
import com.tellevan.stellarWiFi.util.RegularUtil;
import com.tellevan.stellarWiFi.util.ToastUtils;
import com.tellevan.stellarWiFi.view.CustomEditText;
import com.tellevan.stellarWiFi.view.LoadingTextView;

public class DestroyAccountActivity extends BaseActivity {

    @BindView(R.id.tv_login)
    LoadingTextView mLogin;
    @BindView(R.id.ce_password)
    CustomEditText mPassword;
    /**
     * Re-read from the profile on each goToNext; a null value means the profile has no such
     * contact.
     */
    String phoneNumber;
    String email;
    /**
     * Index picked in the verification dialog; it is passed straight through as the type.
     */
    int yourChoice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destroy_account);
        mPassword.setTextChangedListener(s -> setLoginEnable());
    }

    /**
     * The button is enabled only while RegularUtil.checkPassword accepts the current text.
     */
    private void setLoginEnable() {
        if (RegularUtil.checkPassword(mPassword.getText())){
            mLogin.setEnabled(true);
        }else {
            mLogin.setEnabled(false);
        }
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.tv_login:
                goToNext();
                break;
        }
    }

    private void goToNext() {
        // Trims the input and hashes it before comparing, so the stored password must be in that
        // hashed form. On a mismatch it shows a toast and stops.
        if (!UserInfoDataCenter.getInstance().getPassword().equals(PasswordUtils.getShaPassword(mPassword.getText().trim().toString()))) {
            ToastUtils.showShort(this,getString(R.string.password_available));
            return;
        }
        phoneNumber = UserInfoDataCenter.getInstance().getUserInfo().getPhoneNumber();
        email = UserInfoDataCenter.getInstance().getUserInfo().getEmail();

        // When the profile has neither a phone number nor an email, none of the branches runs and
        // nothing happens.
        if (phoneNumber != null && email != null) {
            showSingleChoiceDialog();
        } else if (phoneNumber != null) {
            startActivity(0);
        } else if (email != null) {
            startActivity(1);
        }
    }

    /**
     * 0 means phone and 1 means email, matching the constants DestroyAccountActivity2 compares
     * against.
     */
    private void startActivity(int type) {
        Intent intent = new Intent(this, DestroyAccountActivity2.class);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private void showSingleChoiceDialog() {
        // Reset to 0 to match the initially checked item, so pressing OK without touching the list
        // picks the first entry. The array order must therefore be phone first, then email.
        yourChoice = 0;
        String[] strings = StellarApplication.getInstance().getResources().getStringArray(R.array.verification_method);
        AlertDialogUtil.singleChoiceDialog(this, getResources().getString(R.string.security_verification), strings)
                .setSingleChoiceItems(strings, 0, (dialog, which) -> {
                    yourChoice = which;
                }).setPositiveButton(getResources().getString(R.string.ok), (dialog, which) -> {
                    startActivity(yourChoice);
        }).show();
    }
}

/*
 * Full-screen picker with three choices, cn, usa and email, that reports the pick to a
 * CountryCodeSelectListener as a string code and then closes. Taps outside the panel close it
 * without reporting anything. The window setup matches CancelSharedDialog: no title bar, a
 * transparent background and a root that fills the screen.
 */
package com.tellevan.stellarWiFi.activity.share_device.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;

/**
 * 选择账户类型弹窗，中国大陆手机、美国电话、邮箱
 */
public class ChooseAccountTypeDialog extends DialogFragment {

    CountryCodeSelectListener mCountryCodeSelectListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_type, container, false);
        ButterKnife.bind(this, view);
        // Because the root is sized to the whole window, this catches taps outside the panel and
        // closes the picker.
        view.setOnClickListener(v -> dismiss());
        view.findViewById(R.id.panel).setOnClickListener(v -> {
            // 使之点击其它区域不响应消失事件
        });
        return view;
    }

    @OnClick({R.id.cn, R.id.usa, R.id.email})
    void onCountrySelect(View v) {
        // Codes sent: the cn view gives "86", usa gives "1" and email gives "Email". With no
        // listener set, nothing is reported, but the dialog still closes below.
        if (mCountryCodeSelectListener != null) {
            if (v.getId() == R.id.cn) {
                mCountryCodeSelectListener.onCountryCodeSelect("86");
            } else if (v.getId() == R.id.usa) {
                mCountryCodeSelectListener.onCountryCodeSelect("1");
            } else if (v.getId() == R.id.email) {
                mCountryCodeSelectListener.onCountryCodeSelect("Email");
            }
        }
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This must come before super.onActivityCreated, which installs the content view; a
        // feature request after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    public void setCountryCodeSelectListener(CountryCodeSelectListener countryCodeSelectListener) {
        mCountryCodeSelectListener = countryCodeSelectListener;
    }

    public interface CountryCodeSelectListener {
        void onCountryCodeSelect(String code);
    }
}

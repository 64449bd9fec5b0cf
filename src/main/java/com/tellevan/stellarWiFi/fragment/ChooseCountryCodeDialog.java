/*
 * Shows a full-screen, transparent dialog that offers two country choices and hands the chosen
 * calling-code string to a listener. A tap on the dimmed area outside the panel dismisses it,
 * while taps inside the panel are consumed so they do not dismiss it. Choosing either option
 * reports "86" or "1" and then closes the dialog.
 */
package com.tellevan.stellarWiFi.fragment;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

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

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellevan.stellarWiFi.R;

public class ChooseCountryCodeDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_country_code, container, false);
        ButterKnife.bind(this, view);
        // Any tap that reaches the root view, meaning one outside the panel, closes the dialog.
        view.setOnClickListener(v -> dismiss());
        // The empty listener makes the panel consume its own taps, so they never reach the root's
        // dismiss listener.
        view.findViewById(R.id.panel).setOnClickListener(v -> {
            //拦截点击事件
        });
        return view;
    }

    @OnClick({R.id.cn, R.id.usa})
    void onCountrySelect(View view) {
        // Without a listener the choice is dropped, but the dialog still closes.
        if (mCountryCodeSelectListener != null) {
            if (view.getId() == R.id.cn) {
                mCountryCodeSelectListener.onCountryCodeSelect("86");
            } else if (view.getId() == R.id.usa) {
                mCountryCodeSelectListener.onCountryCodeSelect("1");
            }
        }
        // Dismissal happens on every path, including an id that matches neither button.
        dismiss();
    }


    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        // requestFeature must come before super.onActivityCreated, because the DialogFragment sets
        // the dialog's content there and window features cannot be requested after content is
        // added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // The transparent background and MATCH_PARENT size let the root view cover the whole
        // screen, so outside taps land on it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
    }

    CountryCodeSelectListener mCountryCodeSelectListener;

    public void setCountryCodeSelectListener(CountryCodeSelectListener countryCodeSelectListener) {
        mCountryCodeSelectListener = countryCodeSelectListener;
    }

    public interface CountryCodeSelectListener {
        void onCountryCodeSelect(String countryCode);
    }

}

package com.tellevan.stellarWiFi.fragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.juanpabloprado.countrypicker.CountryPickerListener;

import java.util.Locale;

/**
 * The country-code dialog of the phone fields: ChooseCountryCodeDialog's countries, reported to
 * a CountryPickerListener as the country's name and region code ("China", "CN").
 */
public class MyCountryPicker extends ChooseCountryCodeDialog {

    public static MyCountryPicker getInstance(CountryPickerListener listener) {
        MyCountryPicker picker = new MyCountryPicker();
        picker.setCountryCodeSelectListener(countryCode -> {
            String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(countryCode));
            listener.onSelectCountry(new Locale("", region).getDisplayCountry(), region);
        });
        return picker;
    }
}

package com.tellevan.stellarWiFi.util;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * Locale rules: China (language zh, country CN) gets phone accounts and the Chinese mode list;
 * phone numbers are checked and country calling codes found through libphonenumber.
 */
public class LanguageUtils {

    public static boolean isChina() {
        Locale locale = Locale.getDefault();
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    /**
     * Whether number has a possible length and form for the country of this calling code, e.g.
     * ("13812345678", 86) is, ("12", 86) is not.
     */
    public static boolean isPossiblePhone(String number, int countryCallingCode) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        return util.isPossibleNumber(number, util.getRegionCodeForCountryCode(countryCallingCode));
    }

    /**
     * The calling code of a region code, e.g. "CN" gives 86; 0 for an unknown region.
     */
    public static int getPhoneCountry(String regionCode) {
        return PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode);
    }

    /**
     * The calling code of the phone's locale country, as text: "86" in China, "1" in the US.
     */
    public static String getPhoneCountry() {
        return String.valueOf(getPhoneCountry(Locale.getDefault().getCountry()));
    }
}

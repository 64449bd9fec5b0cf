/*
 * Pins each input rule of RegularUtil to values just inside and just outside its limits, one test
 * per validator, run under Robolectric.
 */
package com.tellevan.stellarWiFi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The input rules that sign-in, registration, password reset and pairing check before they send.
 */
@RunWith(RobolectricTestRunner.class)
public class RegularUtilTest {

    @Test
    public void emailNeedsNameAtDomainDotTld() {
        assertTrue(RegularUtil.checkEmail("jane.doe+lamp@example.co.uk"));
        assertFalse(RegularUtil.checkEmail("jane@example"));
        assertFalse(RegularUtil.checkEmail("jane.example.com"));
    }

    @Test
    public void passwordIsSixToTwentyCharactersAfterTrimming() {
        assertTrue(RegularUtil.checkPassword("123456"));
        assertTrue(RegularUtil.checkPassword("12345678901234567890"));
        // 21 characters fail where 20 pass, so the upper bound is inclusive.
        assertFalse(RegularUtil.checkPassword("123456789012345678901"));
        // Seven characters, but trimming leaves five, which is below six.
        assertFalse(RegularUtil.checkPassword(" 12345 "));
        // Null must return false, not throw.
        assertFalse(RegularUtil.checkPassword(null));
    }

    @Test
    public void verifyCodeIsSixDigits() {
        // A leading zero passes, so the code is checked as six digit characters.
        assertTrue(RegularUtil.checkVerifyCode("012345"));
        assertFalse(RegularUtil.checkVerifyCode("12345"));
        assertFalse(RegularUtil.checkVerifyCode("12345a"));
    }

    @Test
    public void phoneNumberMustBePossibleForItsCountryCode() {
        assertTrue(RegularUtil.checkMobileNumber("13812345678", "86"));
        assertTrue(RegularUtil.checkMobileNumber("2025550123", "1"));
        assertFalse(RegularUtil.checkMobileNumber("1381", "86"));
    }

    @Test
    public void wifiPasswordIsEmptyOrEightToThirtyTwoCharacters() {
        // Empty passes even though it is under the eight-character minimum.
        assertTrue(RegularUtil.checkWifiPsw(""));
        assertTrue(RegularUtil.checkWifiPsw("12345678"));
        assertFalse(RegularUtil.checkWifiPsw("1234567"));
        assertFalse(RegularUtil.checkWifiPsw("123456789012345678901234567890123"));
    }
}

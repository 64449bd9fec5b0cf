package com.tellevan.stellarWiFi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellevan.stellarWiFi.config.CommonConfig;

import org.junit.Test;

import okhttp3.HttpUrl;

/**
 * The auth interceptor's exclude paths: sign-in, registration and the code requests go out without
 * a token (so a re-login after a 401 can't loop), every other endpoint with it.
 */
public class ApiHelperTest {

    private static boolean excluded(String endpoint) {
        ApiHelper.AuthInterceptor interceptor = new ApiHelper.AuthInterceptor();
        interceptor.setExcludePaths(ApiHelper.excludePaths);
        return interceptor.excludeMatchs(HttpUrl.get(CommonConfig.BaseUrl()).resolve(endpoint).encodedPath());
    }

    @Test
    public void signInRegisterAndCodeRequestsGoWithoutToken() {
        for (String endpoint : new String[]{"auth/login", "auth/register", "auth/forget",
                "auth/forget/get_code_phone", "auth/forget/get_code_email",
                "auth/info/get_code_phone", "auth/info/get_code_email"}) {
            assertTrue(endpoint, excluded(endpoint));
        }
    }

    @Test
    public void otherEndpointsCarryTheToken() {
        for (String endpoint : new String[]{"auth/info", "auth/info/nickname", "auth/info/change_password",
                "auth/login/x", "devices", "shortcut"}) {
            assertFalse(endpoint, excluded(endpoint));
        }
    }
}

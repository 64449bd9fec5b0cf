/*
 * Builds the Retrofit ApiService used app-wide and caches it behind a dynamic proxy whose calls go
 * through ApiServiceProxy. Its OkHttp client adds interceptors in this order: user agent, auth,
 * retry, and BODY logging when debuggable. Because retry comes after auth, a retried request keeps
 * the Authorization header already set and auth is not rerun. AuthInterceptor sends the stored
 * token except on excluded paths and, on a 401, tries one re-login. RetryInterceptor resends after
 * I/O errors.
 */
package com.tellevan.stellarWiFi.util;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.tellevan.stellarWiFi.activity.account.LoginActivity;
import com.tellevan.stellarWiFi.api.ApiService;
import com.tellevan.stellarWiFi.api.ApiServiceProxy;
import com.tellevan.stellarWiFi.app.AppManager;
import com.tellevan.stellarWiFi.app.StellarApplication;
import com.tellevan.stellarWiFi.config.CommonConfig;
import com.tellevan.stellarWiFi.data.UserInfoDataCenter;
import com.tellevan.stellarWiFi.vo.LoginInfoVo;
import com.tellevan.stellarWiFi.vo.ResultData;
import com.tellevan.stellarWiFi.vo.UserVo;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {

    private static ApiService apiService;

    /**
     * Regular expressions matched against the whole URL path with String.matches.
     * "/[^/]+/auth/login" matches "/v1/auth/login" but not "/auth/login" or "/v1/auth/login/x".
     * The list is handed to each AuthInterceptor by reference, so later changes reach them.
     */
    public static final List<String> excludePaths = new ArrayList<String>();

    static {
        excludePaths.add("/[^/]+/auth/login");
        excludePaths.add("/[^/]+/auth/forget");
        excludePaths.add("/[^/]+/auth/register");
        excludePaths.add("/[^/]+/auth/forget/get_code_phone");
        excludePaths.add("/[^/]+/auth/forget/get_code_email");
        excludePaths.add("/[^/]+/auth/info/get_code_phone");
        excludePaths.add("/[^/]+/auth/info/get_code_email");
    }

    public static ApiService apiService() {
        if (apiService == null) {
            ApiService api = createService(ApiService.class, CommonConfig.BaseUrl());
            ApiServiceProxy apiServiceProxy = new ApiServiceProxy(api);
            // The proxy takes the concrete Retrofit service's class loader and interfaces, so it
            // can be cast back to ApiService.
            apiService = (ApiService) Proxy.newProxyInstance(api.getClass().getClassLoader(), api.getClass().getInterfaces(), apiServiceProxy);
        }
        return apiService;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit instance; apiService() calls it once and
     * keeps the result.
     */
    public static <T> T createService(Class<T> serviceClass, String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new UserAgentInterceptor());
        TlsUtils.SSLParams localSSLParams =  TlsUtils.getDefualtSslSocketFactory();
        builder.sslSocketFactory(localSSLParams.sSLSocketFactory, localSSLParams.trustManager);

        //拦截请求，加上token
        AuthInterceptor authInterceptor = new AuthInterceptor();
        authInterceptor.setExcludePaths(excludePaths);
        builder.addInterceptor(authInterceptor);
        builder.addInterceptor(new RetryInterceptor());
        if (L.isDebuggable()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(loggingInterceptor);
        }
        OkHttpClient client = builder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync());
        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }

    static class UserAgentInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            // A User-Agent already set by the caller is left untouched.
            if (null != originalRequest.header("User-Agent")) {
                return chain.proceed(originalRequest);
            }
            // The result looks like "Stellar Wifi/5.4.6 ( Android/<release>; <model>;
            // <manufacturer>/<build id> )".
            Request request = originalRequest.newBuilder()
                    .header("User-Agent", String.format("%s/%s %s", "Stellar Wifi", "5.4.6", getDefaultUserAgent()))
                    .build();
            return chain.proceed(request);
        }
    }


    private static String defaultUserAgent = null;

    /**
     * Returns the default User-Agent string built from the device build info.
     *
     * @return a User-Agent string.
     */
    public static String getDefaultUserAgent() {
        // Built once and cached, since build info does not change while the process runs.
        if (defaultUserAgent == null) {
            StringBuilder buffer = new StringBuilder(64);
            buffer.append("( Android");
            buffer.append('/');
            buffer.append(Build.VERSION.RELEASE);
            buffer.append("; ");
            // The model is added only on release builds, where CODENAME is "REL"; the
            // manufacturer/build-id part appears only when Build.ID is non-empty.
            if ("REL".equals(Build.VERSION.CODENAME)) {
                final String model = Build.MODEL;
                if (model.length() > 0) {
                    buffer.append(model);
                }
            }
            final String id = Build.ID;
            if (id.length() > 0) {
                buffer.append("; ");
                buffer.append(Build.MANUFACTURER);
                buffer.append('/');
                buffer.append(id);
            }
            buffer.append(" )");
            defaultUserAgent = buffer.toString();
        }
        return defaultUserAgent;
    }

    /**
     * Returns the User-Agent string for this context.
     *
     * @return a User-Agent string.
     */
    public static String getUserAgent() {
        // WebSettings.getDefaultUserAgent(Context) exists from API 17, so older devices fall back
        // to the built string.
        if (Build.VERSION.SDK_INT >= 17) {
            return WebSettings.getDefaultUserAgent(StellarApplication.getInstance());
        } else {
            return getDefaultUserAgent();
        }
    }



    static class AuthInterceptor implements Interceptor {

        public List<String> excludePaths = new ArrayList<String>();

        public List<String> getExcludePaths() {
            return excludePaths;
        }

        public void setExcludePaths(List<String> excludePaths) {
            this.excludePaths = excludePaths;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            HttpUrl httpUrl = originRequest.url();
            httpUrl.pathSegments();
            String path = httpUrl.url().getPath();

            UserInfoDataCenter userDataCenter = UserInfoDataCenter.getInstance();
            String token = userDataCenter.getUserInfo().getToken();
            boolean excluded = excludeMatchs(path);

            L.d("path:" + path + " exclude:" + excluded);

            // Excluded paths, and a missing or empty token, send the request unchanged with no
            // Authorization header.
            if (excluded || TextUtils.isEmpty(token)) {
                return chain.proceed(originRequest);
            }
            Response response = getResponse(chain, originRequest, token);
            // The 401 response is closed before the chain is used again. A single re-login with
            // the stored account and the stored password hash (the hex of Coder.encryptSHA) is
            // tried, and the request is resent once with the new token. That second response is
            // returned as is, even if it is another 401.
            if (response.code() == 401) {
                response.close();
                if (userDataCenter.isLogined()) {
                    String passwordMd5 = userDataCenter.getPassword();
                    LoginInfoVo loginInfoVo = new LoginInfoVo(userDataCenter.getAccount(), passwordMd5, userDataCenter.getUserInfo().getCountryCode());
                    // Executed synchronously on this interceptor's thread through apiService(), so
                    // the login request passes through these interceptors too.
                    retrofit2.Response<ResultData<UserVo>> loginResponse = apiService().login2(loginInfoVo).execute();
                    if (loginResponse.isSuccessful()) {
                        ResultData<UserVo> resultData = loginResponse.body();
                        if (resultData.isOk()) {
                            String newToken = resultData.getData().getToken();
                            UserInfoDataCenter.getInstance().setToken(newToken);
                            return getResponse(chain, originRequest, newToken);
                        } else {
                            // 10003：密码错误，清除密码；10001：退出登录
                            if (resultData.getCode().intValue() == 10003) {
                                userDataCenter.setPassword("");
                                userDataCenter.setLogined(false);
                            } else if (resultData.getCode().intValue() == 10001) {
                                UserInfoDataCenter.getInstance().setLogined(false);
                            }
                        }
                    } else {
                        UserInfoDataCenter.getInstance().setLogined(false);
                    }
                } else {
                    AppManager appManager = AppManager.getAppManager();
                    appManager.jumpToLoginActivity(LoginActivity.class);
                }
                // RetryInterceptor runs after this interceptor, so this exception is never
                // retried; the caller receives it directly.
                throw new IOException("token invalid");
            }
            return response;
        }

        private Response getResponse(Chain chain, Request originRequest, String token) throws IOException {
            // The header value is the raw token with no scheme prefix.
            Request request = originRequest.newBuilder().header("Authorization", token).build();
            Response response = chain.proceed(request);
            return response;
        }

        /**
         * Stops at the first pattern that matches; a null list excludes nothing.
         */
        boolean excludeMatchs(String path) {
            if (excludePaths != null) {
                for (String excludePath : excludePaths) {
                    boolean exclude = path.matches(excludePath);
                    if (exclude) {
                        return true;
                    }
                }
            }
            return false;
        }
    }


    /**
     * Attempts the request at most four times: times 0 through 3, with the throw once times
     * reaches 3. There is no delay between attempts. When the network is unavailable, a timeout or
     * unknown-host error is thrown at once, but other I/O errors are still retried.
     */
    static class RetryInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originRequest = chain.request();
            int times = 0;
            while (true){
                try {
                    if (times > 0) {
                        L.d("retry times:" + times);
                    }
                    return chain.proceed(originRequest);
                }
                catch (IOException ex) {
                    StellarApplication app = (StellarApplication) StellarApplication.getInstance();
                    if (!NetUtils.isNetworkAvailable(app)){
                        L.d("网络不可用");
                        if (ex instanceof SocketTimeoutException || ex instanceof UnknownHostException) {
                            throw ex;
                        }
                    }
                    if (times >= 3) {
                        throw ex;
                    }
                    times++;
                }
            }
        }
    }
}

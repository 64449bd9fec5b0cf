/*
 * Stand-in for Login with Amazon's AuthorizationManager (the LWA SDK is not served). Amazon's
 * sign-in page is the user's part, so a run sets up the Amazon account that the user signs in
 * with there:
 *     AuthorizationManager.setUpAccount("someone@example.com", "amzn1.account.X");
 *     AuthorizationManager.setUpAccount(null, null);   // no account: the user cancels
 * authorize() signs that account in: a session with a generated access token and the scopes asked
 * for, reported to the RequestContext's AuthorizeListener (onCancel when no account is set up).
 * getToken answers with the session's token if the session holds the scopes asked for (else
 * null), User.fetch with the account's profile, and signOut forgets the session. As the SDK does,
 * it answers off the caller's thread (a worker thread). Account and session are static: they last
 * as long as the class (one Robolectric sandbox), so a run sets them as it needs.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AuthorizationManager {

    private static User account;
    private static User user;
    private static String token;
    private static final Set<String> grantedScopes = new HashSet<>();

    /**
     * Sets up the Amazon account that the user signs in with on Amazon's page; a null email
     * means none.
     */
    public static synchronized void setUpAccount(String email, String userId) {
        account = email == null ? null : new User(email, userId);
    }

    public static void authorize(AuthorizeRequest request) {
        AuthorizeListener listener = request.requestContext.getAuthorizeListener();
        deliver(() -> {
            String accessToken = signIn(request.scopes);
            if (accessToken == null) {
                listener.onCancel(new AuthCancellation());
            } else {
                listener.onSuccess(new AuthorizeResult(accessToken));
            }
        });
    }

    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        deliver(() -> listener.onSuccess(new AuthorizeResult(tokenFor(scopes))));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        deliver(() -> {
            forget();
            listener.onSuccess(null);
        });
    }

    /**
     * Starts a new session of the set-up account with these scopes and returns its token; with no
     * account set up the user cancels: null, and the session stays as it was.
     */
    private static synchronized String signIn(List<Scope> scopes) {
        if (account == null) {
            return null;
        }
        forget();
        user = account;
        token = UUID.randomUUID().toString();
        for (Scope scope : scopes) {
            grantedScopes.add(scope.getName());
        }
        return token;
    }

    private static synchronized void forget() {
        user = null;
        token = null;
        grantedScopes.clear();
    }

    private static synchronized String tokenFor(Scope[] scopes) {
        for (Scope scope : scopes) {
            if (!grantedScopes.contains(scope.getName())) {
                return null;
            }
        }
        return token;
    }

    /**
     * The signed-in user, if the session holds the profile scope.
     */
    static synchronized User profile() {
        return grantedScopes.contains("profile") ? user : null;
    }

    /**
     * Runs a result delivery on a worker thread, off the caller's thread.
     */
    static void deliver(Runnable delivery) {
        new Thread(delivery, "LoginWithAmazon").start();
    }
}

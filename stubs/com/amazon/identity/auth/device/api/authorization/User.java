/*
 * Stand-in for Login with Amazon's User (the LWA SDK is not served): the profile of the Amazon
 * account signed in through AuthorizationManager.
 */
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public class User {

    private final String userEmail;
    private final String userId;

    User(String userEmail, String userId) {
        this.userEmail = userEmail;
        this.userId = userId;
    }

    /**
     * Hands the signed-in account's profile to the listener, on a worker thread; an error when no
     * one is signed in or the profile scope was not granted.
     */
    public static void fetch(Context context, Listener<User, AuthError> listener) {
        AuthorizationManager.deliver(() -> {
            User user = AuthorizationManager.profile();
            if (user == null) {
                listener.onError(new AuthError("No profile: not signed in with the profile scope"));
            } else {
                listener.onSuccess(user);
            }
        });
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserId() {
        return userId;
    }
}

/*
 * Stand-in for Login with Amazon's AuthorizeListener (the LWA SDK is not served): gets the outcome
 * of authorize: signed in, failed, or cancelled by the user.
 */
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {

    public abstract void onCancel(AuthCancellation cancellation);
}

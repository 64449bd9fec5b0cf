/*
 * Stand-in for Login with Amazon's Listener (the LWA SDK is not served): the callback of a
 * sign-in call, with its result or its error.
 */
package com.amazon.identity.auth.device.api;

public interface Listener<S, E> {

    void onSuccess(S result);

    void onError(E error);
}

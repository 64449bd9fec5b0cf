/*
 * Stand-in for Login with Amazon's AuthError (the LWA SDK is not served): the error a sign-in
 * call reports.
 */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {

    public AuthError(String message) {
        super(message);
    }
}

/*
 * Stand-in for Login with Amazon's AuthCancellation (the LWA SDK is not served): tells that the
 * user left Amazon's sign-in page without signing in.
 */
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
}

/*
 * Stand-in for Login with Amazon's Scope (the LWA SDK is not served): a permission that a
 * sign-in asks for.
 */
package com.amazon.identity.auth.device.api.authorization;

public interface Scope {

    String getName();
}

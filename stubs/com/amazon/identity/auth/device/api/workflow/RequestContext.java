/*
 * Stand-in for Login with Amazon's RequestContext (the LWA SDK is not served): ties authorize
 * requests of one activity to the listener that gets their results.
 */
package com.amazon.identity.auth.device.api.workflow;

import android.app.Activity;

import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;

public class RequestContext {

    private AuthorizeListener listener;

    public static RequestContext create(Activity activity) {
        return new RequestContext();
    }

    public void registerListener(AuthorizeListener listener) {
        this.listener = listener;
    }

    /**
     * The listener that results of authorize requests made with this context go to.
     */
    public AuthorizeListener getAuthorizeListener() {
        return listener;
    }

    /**
     * No browser leaves the activity here: a result goes to the listener as soon as the sign-in
     * ends, so nothing waits for the activity to resume.
     */
    public void onResume() {
    }
}

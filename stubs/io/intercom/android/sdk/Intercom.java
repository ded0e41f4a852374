// Stand-in for the Intercom SDK (support chat service, not served): keeps the logged-in user and logs.
package io.intercom.android.sdk;

import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static final Intercom client = new Intercom();
    private String userHash;
    private String userId;
    private boolean loggedIn;

    public static Intercom client() {
        return client;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void loginIdentifiedUser(Registration registration) {
        userId = registration.getUserId();
        loggedIn = true;
        Log.i("Intercom", "identified user " + userId + (userHash == null || userHash.isEmpty() ? " without hash" : ""));
    }

    public void loginUnidentifiedUser() {
        userId = null;
        loggedIn = true;
        Log.i("Intercom", "unidentified user");
    }

    /**
     * This stub only logs the request, whereas the Intercom SDK opens its Messenger on the given
     * space.
     */
    public void present(IntercomSpace space) {
        Log.i("Intercom", "present " + space + (loggedIn ? " for " + userId : " (no user logged in)"));
    }
}

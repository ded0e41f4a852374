// Stand-in for the Braze SDK (customer messaging service, not served): keeps the current user and logs events.
package com.braze;

import android.content.Context;
import android.util.Log;

import com.braze.models.outgoing.BrazeProperties;

public class Braze {
    private static Braze instance;
    private BrazeUser currentUser = new BrazeUser(null);

    public static synchronized Braze getInstance(Context context) {
        if (instance == null) instance = new Braze();
        return instance;
    }

    public BrazeUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
        currentUser = new BrazeUser(userId);
        Log.i("Braze", "changeUser " + userId);
    }

    /**
     * Events only go to the log here; the Braze SDK queues them to send to its servers.
     */
    public void logCustomEvent(String eventName) {
        Log.i("Braze", "event " + eventName + " user=" + currentUser.getUserId());
    }

    public void logCustomEvent(String eventName, BrazeProperties properties) {
        Log.i("Braze", "event " + eventName + " " + properties + " user=" + currentUser.getUserId());
    }
}

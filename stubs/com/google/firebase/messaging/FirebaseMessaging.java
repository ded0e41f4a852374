// Stand-in for Firebase Cloud Messaging: a token made once per install (kept in the app's preferences); topic calls succeed.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import c5.h_2;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private String token;

    public static FirebaseMessaging getInstance() { return INSTANCE; }

    public synchronized h_2<String> getToken() {
        if (token == null) {
            Application app = ActivityThread.currentApplication();
            SharedPreferences prefs = app == null ? null : app.getSharedPreferences("com.google.firebase.messaging", 0);
            token = prefs == null ? null : prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                if (prefs != null) prefs.edit().putString("token", token).apply();
            }
        }
        return h_2.done(token, null);
    }

    public h_2<Void> subscribeToTopic(String topic) {
        // Any topic name succeeds here, unlike the real SDK, which rejects names with characters
        // it does not allow.
        Log.d("FirebaseMessaging", "subscribed to " + topic);
        return h_2.done(null, null);
    }

    public h_2<Void> unsubscribeFromTopic(String topic) {
        Log.d("FirebaseMessaging", "unsubscribed from " + topic);
        return h_2.done(null, null);
    }
}

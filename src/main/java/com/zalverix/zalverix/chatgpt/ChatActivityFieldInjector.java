/*
 * Static setters, one for each of the five injected ChatActivity properties, each assigning its
 * argument straight into that property's field. Because they take ChatActivity, the same setters
 * serve both chat subclasses. They must have run before logSessionStarted or a suggestion reads
 * these lateinit properties.
 */
package com.zalverix.zalverix.chatgpt;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;
import app.launch.SessionCatalog;

/**
 * Sets the fields that the chat screens share through ChatActivity.
 */
public final class ChatActivityFieldInjector {
    public static void injectSessionCatalog(ChatActivity instance, SessionCatalog sessionCatalog) {
        instance.sessionCatalog = sessionCatalog;
    }

    public static void injectAnalytics(ChatActivity instance, AnalyticsManager analytics) {
        instance.analytics = analytics;
    }

    public static void injectFirestore(ChatActivity instance, FirebaseFirestore firestore) {
        instance.firestore = firestore;
    }

    public static void injectPreferences(ChatActivity instance, SharedPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void injectAuth(ChatActivity instance, FirebaseAuth auth) {
        instance.auth = auth;
    }
}

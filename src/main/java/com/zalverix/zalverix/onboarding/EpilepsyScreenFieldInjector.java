/*
 * Static setters for EpilepsyScreen's analytics, Firebase auth, Firestore and shared-preferences
 * fields. Each one assigns a single distinct field with no checks, so they can run in any order,
 * and a repeated call replaces the earlier value.
 */
package com.zalverix.zalverix.onboarding;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;

public final class EpilepsyScreenFieldInjector {
    public static void injectAnalytics(EpilepsyScreen instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(EpilepsyScreen instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void injectFirestore(EpilepsyScreen instance, FirebaseFirestore firestore) {
        instance.firestore = firestore;
    }

    public static void injectPreferences(EpilepsyScreen instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}

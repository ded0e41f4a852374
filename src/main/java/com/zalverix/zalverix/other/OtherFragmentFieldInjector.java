/*
 * Writes six injected dependencies straight into OtherFragment's fields, one static setter each,
 * with the fragment passed first. The setter names do not always match the fields: injectAnalytics
 * fills analytics, injectPreferences fills sharedPrefs, injectFirestore fills db and injectAuth
 * fills firebaseAuth.
 */
package com.zalverix.zalverix.other;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;
import app.analytics.FcmTokenManager;
import app.analytics.ZalverixRemoteConfig;

public final class OtherFragmentFieldInjector {
    public static void injectAnalytics(OtherFragment instance, AnalyticsManager analyticsManager) {
        instance.analytics = analyticsManager;
    }

    /**
     * The preferences object arrives already built, so which preference file the fragment reads is
     * decided by whoever calls this setter.
     */
    public static void injectPreferences(OtherFragment instance, SharedPreferences sharedPreferences) {
        instance.sharedPrefs = sharedPreferences;
    }

    public static void injectFcmTokenManager(OtherFragment instance, FcmTokenManager fcmTokenManager) {
        instance.fcmTokenManager = fcmTokenManager;
    }

    public static void injectRemoteConfig(OtherFragment instance, ZalverixRemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectFirestore(OtherFragment instance, FirebaseFirestore firestore) {
        instance.db = firestore;
    }

    public static void injectAuth(OtherFragment instance, FirebaseAuth auth) {
        instance.firebaseAuth = auth;
    }
}

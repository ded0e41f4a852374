/*
 * Writes each of ten dependencies straight into the matching MainActivity field through its own
 * static method. The calls do not depend on one another, can run in any order, and none checks its
 * argument for null. A field is set only when its own method is called.
 */
package com.zalverix.zalverix.splash;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zalverix.zalverix.subscription.SubscriptionManager;

import app.analytics.AnalyticsManager;
import app.analytics.FcmTokenManager;
import app.analytics.ZalverixRemoteConfig;
import app.launch.SessionModel;

public final class MainActivityFieldInjector {
    public static void injectAnalytics(MainActivity instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(MainActivity instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    /**
     * The firestore and db fields are both FirebaseFirestore. injectDb sets only db, so each field
     * holds whatever instance its own call passes in.
     */
    public static void injectFirestore(MainActivity instance, FirebaseFirestore firestore) {
        instance.firestore = firestore;
    }

    /**
     * This field takes a ZalverixRemoteConfig. injectAppConfig sets a different field, of type
     * FirebaseRemoteConfig.
     */
    public static void injectRemoteConfig(MainActivity instance, ZalverixRemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectFcmTokenManager(MainActivity instance, FcmTokenManager fcmTokenManager) {
        instance.fcmTokenManager = fcmTokenManager;
    }

    public static void injectDb(MainActivity instance, FirebaseFirestore db) {
        instance.db = db;
    }

    public static void injectPreferences(MainActivity instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    public static void injectSubscriptionManager(MainActivity instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }

    public static void injectSessionModel(MainActivity instance, SessionModel sessionModel) {
        instance.sessionModel = sessionModel;
    }

    public static void injectAppConfig(MainActivity instance, FirebaseRemoteConfig appConfig) {
        instance.appConfig = appConfig;
    }
}

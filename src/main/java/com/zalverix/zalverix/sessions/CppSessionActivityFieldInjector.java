/*
 * Static setters, one per dependency, each assigning its argument straight to a field of a
 * CppCommonSessionActivity instance. They share no state and do not depend on one another, so they
 * can be called in any order; a field not set keeps whatever value it had.
 */
package com.zalverix.zalverix.sessions;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;
import app.analytics.BadgeManager;
import app.analytics.BadgeManager2;
import app.analytics.ZalverixRemoteConfig;
import app.audio.AudioDownloadUtil;
import app.launch.SessionModel;

/**
 * Sets the fields of the session players, which all extend CppCommonSessionActivity.
 */
public final class CppSessionActivityFieldInjector {
    /**
     * Like the other setters, it overwrites an earlier value and does not check for null.
     */
    public static void injectAnalytics(CppCommonSessionActivity instance, AnalyticsManager analytics) {
        instance.analytics = analytics;
    }

    public static void injectAudioLanding(CppCommonSessionActivity instance, AudioDownloadUtil audioLanding) {
        instance.audioLanding = audioLanding;
    }

    /**
     * Holds the Firebase analytics client in its own field, apart from the AnalyticsManager set
     * above.
     */
    public static void injectFirebaseAnalytics(CppCommonSessionActivity instance, FirebaseAnalytics firebaseAnalytics) {
        instance.firebaseAnalytics = firebaseAnalytics;
    }

    public static void injectAuth(CppCommonSessionActivity instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void injectFirestore(CppCommonSessionActivity instance, FirebaseFirestore firestore) {
        instance.firestore = firestore;
    }

    /**
     * BadgeManager2 and BadgeManager are separate types with separate fields, so each needs its
     * own call.
     */
    public static void injectBadgeManager2(CppCommonSessionActivity instance, BadgeManager2 badgeManager2) {
        instance.badgeManager2 = badgeManager2;
    }

    public static void injectBadgeManager(CppCommonSessionActivity instance, BadgeManager badgeManager) {
        instance.badgeManager = badgeManager;
    }

    public static void injectRemoteConfig(CppCommonSessionActivity instance, ZalverixRemoteConfig remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectSessionModel(CppCommonSessionActivity instance, SessionModel sessionModel) {
        instance.sessionModel = sessionModel;
    }
}

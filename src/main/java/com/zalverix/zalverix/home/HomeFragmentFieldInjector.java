/*
 * Static setters, one for each of HomeFragment's ten injected dependencies, each assigning its
 * argument to one field. All ten target fields are different, so the setters can run in any order
 * and none overwrites another's value. Setter names follow the injected type rather than the
 * field, so to change where a dependency lands, edit the assignment, not the method name.
 */
package com.zalverix.zalverix.home;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import app.analytics.AnalyticsManager;
import app.analytics.BadgeManager;
import app.analytics.BadgeManager2;
import app.analytics.ExperimentsManager;
import app.analytics.ZalverixRemoteConfig;
import app.audio.AudioDownloadUtil;
import app.launch.SessionCatalog;
import app.launch.SessionModel;

/**
 * Sets HomeFragment's fields by type: several of its field names do not match what they hold
 * (remoteConfig is the BadgeManager, userState the remote config).
 */
public final class HomeFragmentFieldInjector {
    public static void injectAnalytics(HomeFragment instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(HomeFragment instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void injectFirestore(HomeFragment instance, FirebaseFirestore firestore) {
        instance.firestore = firestore;
    }

    public static void injectRemoteConfig(HomeFragment instance, ZalverixRemoteConfig remoteConfig) {
        instance.userState = remoteConfig;
    }

    /**
     * The ExperimentsManager, which also supplies the chat screens' prompts, is stored as
     * aiExperiment.
     */
    public static void injectExperimentsManager(HomeFragment instance, ExperimentsManager experimentsManager) {
        instance.aiExperiment = experimentsManager;
    }

    public static void injectBadgeManager(HomeFragment instance, BadgeManager badgeManager) {
        instance.remoteConfig = badgeManager;
    }

    public static void injectBadgeManager2(HomeFragment instance, BadgeManager2 badgeManager2) {
        instance.sessionCounter = badgeManager2;
    }

    public static void injectAudioLanding(HomeFragment instance, AudioDownloadUtil audioDownloadUtil) {
        instance.sessionTracker = audioDownloadUtil;
    }

    public static void injectSessionCatalog(HomeFragment instance, SessionCatalog sessionCatalog) {
        instance.sessionRepository = sessionCatalog;
    }

    /**
     * The SessionModel, which SessionSuggestionViewModel also uses for Home's suggestion, is kept
     * here as mindGamesUnlock.
     */
    public static void injectSessionModel(HomeFragment instance, SessionModel sessionModel) {
        instance.mindGamesUnlock = sessionModel;
    }
}

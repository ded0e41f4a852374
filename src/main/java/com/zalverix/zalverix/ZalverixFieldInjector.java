/*
 * Assigns each of Zalverix's three injected fields directly from a supplied value, with one static
 * method per field; this works because both classes share a package.
 */
package com.zalverix.zalverix;

import com.google.firebase.auth.FirebaseAuth;

import app.analytics.AnalyticsManager;
import app.audio.AudioDownloadUtil;

public final class ZalverixFieldInjector {

    public static void injectAudioLanding(Zalverix instance, AudioDownloadUtil audioDownloadUtil) {
        instance.audioDownloadUtil = audioDownloadUtil;
    }

    public static void injectAnalytics(Zalverix instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(Zalverix instance, FirebaseAuth auth) {
        instance.auth = auth;
    }
}

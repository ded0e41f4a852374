/*
 * Writes the analytics manager, experiments manager and remote config straight into a Register's
 * fields, one static method each, with no null check or required order.
 */
package com.zalverix.zalverix.signin;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

public final class RegisterFieldInjector {
    public static void injectAnalytics(Register instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectExperimentsManager(Register instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }

    public static void injectAppConfig(Register instance, FirebaseRemoteConfig appConfig) {
        instance.appConfig = appConfig;
    }
}

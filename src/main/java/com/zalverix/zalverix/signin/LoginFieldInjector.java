/*
 * Writes the analytics manager, remote config and experiments manager straight into a Login's
 * fields, one static method each, with no null check or required order.
 */
package com.zalverix.zalverix.signin;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

public final class LoginFieldInjector {
    public static void injectAnalytics(Login instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAppConfig(Login instance, FirebaseRemoteConfig appConfig) {
        instance.appConfig = appConfig;
    }

    public static void injectExperimentsManager(Login instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }
}

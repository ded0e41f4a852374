/*
 * Writes a Handshake's analytics manager, experiments manager and shared preferences straight into
 * its fields, one static method per dependency; the calls are independent and none checks for
 * null.
 */
package com.zalverix.zalverix.signin;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

public final class HandshakeFieldInjector {
    public static void injectAnalytics(Handshake instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectExperimentsManager(Handshake instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }

    public static void injectPreferences(Handshake instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}

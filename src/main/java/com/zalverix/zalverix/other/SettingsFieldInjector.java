/*
 * Writes the injected analytics manager directly into the analyticsManager field of the Settings
 * instance passed in.
 */
package com.zalverix.zalverix.other;

import app.analytics.AnalyticsManager;

public final class SettingsFieldInjector {
    public static void injectAnalytics(Settings instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

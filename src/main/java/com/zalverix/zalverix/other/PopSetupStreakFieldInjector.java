/*
 * Writes the injected analytics manager directly into the analyticsManager field of the
 * PopSetupStreak passed in.
 */
package com.zalverix.zalverix.other;

import app.analytics.AnalyticsManager;

public final class PopSetupStreakFieldInjector {
    public static void injectAnalytics(PopSetupStreak instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

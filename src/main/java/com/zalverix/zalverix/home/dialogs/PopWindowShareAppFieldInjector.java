/*
 * Static setter that stores the given AnalyticsManager in a PopWindowShareApp's analyticsManager
 * field.
 */
package com.zalverix.zalverix.home.dialogs;

import app.analytics.AnalyticsManager;

public final class PopWindowShareAppFieldInjector {
    public static void injectAnalytics(PopWindowShareApp instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

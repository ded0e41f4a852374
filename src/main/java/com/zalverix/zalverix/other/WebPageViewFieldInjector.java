/*
 * Writes the injected analytics manager directly into the analyticsManager field of the
 * WebPageView passed in.
 */
package com.zalverix.zalverix.other;

import app.analytics.AnalyticsManager;

public final class WebPageViewFieldInjector {
    public static void injectAnalytics(WebPageView instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

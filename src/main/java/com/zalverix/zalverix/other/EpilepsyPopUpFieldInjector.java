/*
 * Writes the injected analytics manager directly into the analyticsManager field of the
 * EpilepsyPopUp passed in.
 */
package com.zalverix.zalverix.other;

import app.analytics.AnalyticsManager;

public final class EpilepsyPopUpFieldInjector {
    public static void injectAnalytics(EpilepsyPopUp instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

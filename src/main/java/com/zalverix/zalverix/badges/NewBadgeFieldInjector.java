/*
 * Static setter that stores the given AnalyticsManager in a NewBadge's analyticsManager field,
 * replacing any earlier value.
 */
package com.zalverix.zalverix.badges;

import app.analytics.AnalyticsManager;

public final class NewBadgeFieldInjector {
    public static void injectAnalytics(NewBadge instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

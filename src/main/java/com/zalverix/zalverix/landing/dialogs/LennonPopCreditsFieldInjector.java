/*
 * Static setter for the AnalyticsManager that LennonPopCredits reads when it logs its screen view.
 */
package com.zalverix.zalverix.landing.dialogs;

import app.analytics.AnalyticsManager;

public final class LennonPopCreditsFieldInjector {
    public static void injectAnalytics(LennonPopCredits instance, AnalyticsManager analytics) {
        instance.analytics = analytics;
    }
}

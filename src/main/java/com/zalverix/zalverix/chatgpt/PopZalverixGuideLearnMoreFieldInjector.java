/*
 * Static setter for the AnalyticsManager that the learn-more screen uses to log its screen view.
 */
package com.zalverix.zalverix.chatgpt;

import app.analytics.AnalyticsManager;

public final class PopZalverixGuideLearnMoreFieldInjector {
    public static void injectAnalytics(PopZalverixGuideLearnMore instance, AnalyticsManager analytics) {
        instance.analytics = analytics;
    }
}

/*
 * Copies two injected dependencies, the analytics manager and the subscription manager, straight
 * into EpilepsyWarningScreen's fields. Each static setter takes the target screen as its first
 * argument.
 */
package com.zalverix.zalverix.onboarding;

import com.zalverix.zalverix.subscription.SubscriptionManager;

import app.analytics.AnalyticsManager;

public final class EpilepsyWarningScreenFieldInjector {
    public static void injectAnalytics(EpilepsyWarningScreen instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectSubscriptionManager(EpilepsyWarningScreen instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }
}

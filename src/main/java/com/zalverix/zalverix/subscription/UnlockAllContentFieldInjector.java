/*
 * Writes the analytics manager, experiments manager, subscription manager and shared preferences
 * straight into an UnlockAllContent's fields, one static method each. The calls are independent
 * and none checks for null.
 */
package com.zalverix.zalverix.subscription;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

public final class UnlockAllContentFieldInjector {
    public static void injectAnalytics(UnlockAllContent instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectExperimentsManager(UnlockAllContent instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }

    /**
     * SubscriptionManager is in this class's own package, so it has no import.
     */
    public static void injectSubscriptionManager(UnlockAllContent instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }

    public static void injectPreferences(UnlockAllContent instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}

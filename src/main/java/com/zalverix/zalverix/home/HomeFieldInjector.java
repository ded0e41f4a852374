/*
 * Static setters that store Home's analytics, auth and subscription dependencies. Each one writes
 * a different field, so they can run in any order.
 */
package com.zalverix.zalverix.home;

import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.zalverix.subscription.SubscriptionManager;

import app.analytics.AnalyticsManager;

public final class HomeFieldInjector {
    public static void injectAnalytics(Home instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(Home instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void injectSubscriptionManager(Home instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }
}

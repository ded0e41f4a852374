/*
 * Writes three injected dependencies, analytics, Firebase authentication and the subscription
 * manager, straight into the matching fields of the SubscriptionInformation passed in. The
 * Firebase setter fills the field named auth. Each setter touches one field only, so they can run
 * in any order.
 */
package com.zalverix.zalverix.other;

import com.google.firebase.auth.FirebaseAuth;
import com.zalverix.zalverix.subscription.SubscriptionManager;

import app.analytics.AnalyticsManager;

public final class SubscriptionInformationFieldInjector {
    public static void injectAnalytics(SubscriptionInformation instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectAuth(SubscriptionInformation instance, FirebaseAuth auth) {
        instance.auth = auth;
    }

    public static void injectSubscriptionManager(SubscriptionInformation instance, SubscriptionManager subscriptionManager) {
        instance.subscriptionManager = subscriptionManager;
    }
}

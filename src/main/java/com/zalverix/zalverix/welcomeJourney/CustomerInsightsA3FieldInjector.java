/*
 * Each static method assigns one dependency to the matching field of a CustomerInsightsA3 with no
 * checks, so null is stored as given and a second call replaces the first value.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;

// Defines how to inject fields
public final class CustomerInsightsA3FieldInjector {
    public static void injectPreferences(CustomerInsightsA3 injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
    public static void injectDependency(CustomerInsightsA3 injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
}

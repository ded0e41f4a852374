/*
 * Static setters that each write one dependency, either the preferences or the analytics manager,
 * straight into a CustomerInsightsA2 field; nothing is checked, so a null argument is stored as
 * given.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;

// Defines how to inject fields
public final class CustomerInsightsA2FieldInjector {
    public static void injectPreferences(CustomerInsightsA2 injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
    public static void injectDependency(CustomerInsightsA2 injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
}

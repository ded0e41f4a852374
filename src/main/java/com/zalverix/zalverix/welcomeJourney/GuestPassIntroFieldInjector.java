/*
 * Three independent static setters place the preferences, analytics and experiments dependencies
 * into the matching GuestPassIntro fields. None depends on another, so the call order is free, and
 * each one overwrites whatever its field held before.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

// Defines how to inject fields
public final class GuestPassIntroFieldInjector {
    public static void injectPreferences(GuestPassIntro injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
    public static void injectDependency(GuestPassIntro injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
    public static void injectOtherDependency(GuestPassIntro injectableObject, ExperimentsManager dependency) {
        injectableObject.experimentsManager = dependency;
    }

}

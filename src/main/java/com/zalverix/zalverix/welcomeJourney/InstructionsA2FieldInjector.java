/*
 * Places the preferences, analytics and experiments dependencies into an InstructionsA2 by direct
 * field writes. Each method touches only its own field, so they can run in any order, and repeated
 * calls keep the last value.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

// Defines how to inject fields
public final class InstructionsA2FieldInjector {
    public static void injectPreferences(InstructionsA2 injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
    public static void injectDependency(InstructionsA2 injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
    public static void injectOtherDependency(InstructionsA2 injectableObject, ExperimentsManager dependency) {
        injectableObject.experimentsManager = dependency;
    }

}

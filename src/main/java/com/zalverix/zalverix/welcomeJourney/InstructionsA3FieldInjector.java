/*
 * Copies each supplied dependency reference into its InstructionsA3 field: the preferences, the
 * analytics manager and the experiments manager. The setters neither validate nor combine values,
 * so a null argument ends up in the field and a later call replaces an earlier one.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.SharedPreferences;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

// Defines how to inject fields
public final class InstructionsA3FieldInjector {
    public static void injectPreferences(InstructionsA3 injectableObject, SharedPreferences dependency) {
        injectableObject.sharedPreferences = dependency;
    }
    public static void injectDependency(InstructionsA3 injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
    public static void injectOtherDependency(InstructionsA3 injectableObject, ExperimentsManager dependency) {
        injectableObject.experimentsManager = dependency;
    }

}

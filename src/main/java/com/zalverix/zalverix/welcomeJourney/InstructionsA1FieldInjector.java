/*
 * Assigns the given analytics manager to an InstructionsA1 field; null is stored unchanged.
 */
package com.zalverix.zalverix.welcomeJourney;

import app.analytics.AnalyticsManager;

public final class InstructionsA1FieldInjector {
    public static void injectDependency(InstructionsA1 injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
}

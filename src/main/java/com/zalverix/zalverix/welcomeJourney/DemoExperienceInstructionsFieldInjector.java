/*
 * Writes an analytics manager or an experiments manager straight into the matching
 * DemoExperienceInstructions field; the two methods share no state, can run in any order, and
 * store null unchanged.
 */
package com.zalverix.zalverix.welcomeJourney;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

// Defines how to inject fields
public final class DemoExperienceInstructionsFieldInjector {

    public static void injectDependency(DemoExperienceInstructions injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
    public static void injectOtherDependency(DemoExperienceInstructions injectableObject, ExperimentsManager dependency) {
        injectableObject.experimentsManager = dependency;
    }
}

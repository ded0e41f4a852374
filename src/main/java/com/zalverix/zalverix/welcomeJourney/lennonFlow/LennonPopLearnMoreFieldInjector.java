/*
 * Sets the analytics manager field of a LennonPopLearnMore to the given object, null included,
 * without any checks.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow;

import app.analytics.AnalyticsManager;

// Defines how to inject fields
public final class LennonPopLearnMoreFieldInjector {
    public static void injectDependency(LennonPopLearnMore injectableObject, AnalyticsManager dependency) {
        injectableObject.analyticsManager = dependency;
    }
}

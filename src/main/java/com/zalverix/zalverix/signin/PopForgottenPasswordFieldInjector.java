/*
 * Writes the analytics manager straight into a PopForgottenPassword's field, unchecked.
 */
package com.zalverix.zalverix.signin;

import app.analytics.AnalyticsManager;

public final class PopForgottenPasswordFieldInjector {
    public static void injectAnalytics(PopForgottenPassword instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

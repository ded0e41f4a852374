/*
 * Both setters target fields declared on IntentionSettingChatActivity itself. The inherited
 * ChatActivity fields, including the analytics that logSessionStarted uses, are set through
 * ChatActivityFieldInjector.
 */
package com.zalverix.zalverix.chatgpt;

import app.analytics.AnalyticsManager;
import app.analytics.ExperimentsManager;

public final class IntentionSettingChatActivityFieldInjector {
    public static void injectExperimentsManager(IntentionSettingChatActivity instance, ExperimentsManager experimentsManager) {
        instance.experimentsManager = experimentsManager;
    }

    public static void injectAnalytics(IntentionSettingChatActivity instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }
}

/*
 * Static helpers that log shares, screen views, badge unlocks and journal entries. The first two
 * forward to ScreenTracker, and the last two ask ScreenTracker.attach for an AnalyticsManager and
 * call it directly.
 */
package com.zalverix.zalverix;

import android.content.Context;

import app.analytics.AnalyticsManager;

/**
 * Static analytics of the v1 badge and journal screens, on the AnalyticsManager that ScreenTracker attaches.
 */
public final class Analytics {
    private Analytics() {}

    public static void logAppShared(Context context, String location) {
        ScreenTracker.trackShare(context, location);
    }

    public static void logScreenView(String screenName) {
        ScreenTracker.logScreenView(screenName);
    }

    public static void logBadgeUnlocked(Context context, String badgeName) {
        AnalyticsManager am = ScreenTracker.attach(context);
        // When attach returns null, the event is dropped without any error.
        if (am != null) am.logBadgeCompletion(badgeName);
    }

    public static void logJournalEntry(Context context, int noteLength, String sessionTitle) {
        AnalyticsManager am = ScreenTracker.attach(context);
        if (am != null) am.logJournalInput(noteLength, sessionTitle);
    }
}

/*
 * Sends favourite and download events. Favourites use AnalyticsManager methods and are skipped
 * until ScreenTracker has a manager; downloads go as plain Firebase events through
 * ScreenTracker.logEvent.
 */
package com.zalverix.zalverix;

import app.analytics.AnalyticsManager;

/** Favourite and download events of the v1 landing pages, sent through ScreenTracker's analytics. */
public final class SessionAnalytics {
    /**
     * Every favourite-added event reports this location.
     */
    private static final String TAP_LOCATION = "landing_page";

    private SessionAnalytics() {}

    public static void trackFavouriteAdded(String sessionName) {
        AnalyticsManager am = ScreenTracker.analytics();
        if (am != null) am.logFavouriteSession(sessionName, TAP_LOCATION);
    }

    public static void trackFavouriteRemoved(String sessionName) {
        AnalyticsManager am = ScreenTracker.analytics();
        // The removal event carries only the session name.
        if (am != null) am.logUnfavouriteSession(sessionName);
    }

    public static void trackDownloadAdded(String sessionName) {
        ScreenTracker.logEvent("download_session", sessionName);
    }

    public static void trackDownloadRemoved(String sessionName) {
        ScreenTracker.logEvent("remove_download_session", sessionName);
    }
}

/*
 * Static helpers that store an AnalyticsManager in landingNavigator and an AudioDownloadUtil in
 * audioDownloadUtil on an AudioLandingActivity; each only assigns.
 */
package com.zalverix.zalverix.landing;

import app.analytics.AnalyticsManager;
import app.audio.AudioDownloadUtil;

public final class LandingHostFieldSetter {

    public static void setHostRepository(AudioLandingActivity _this, AnalyticsManager
            navigator) {
        _this.landingNavigator = navigator;
    }

    public static void setHostService(AudioLandingActivity _this, AudioDownloadUtil
            audioDownloadUtil) {
        _this.audioDownloadUtil = audioDownloadUtil;
    }
}

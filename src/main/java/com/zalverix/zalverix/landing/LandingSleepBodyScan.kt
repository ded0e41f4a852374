/*
 * Sleep-session landing screen configured from fixed resources and literal strings. Its audio URLs
 * are read from CppSleepBodyScanActivity on each access, and the session is marked as not
 * predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppSleepBodyScanActivity
import com.zalverix.lumenateaa.R

class LandingSleepBodyScan : CommonLandingActivity() {
    override val titleRes = R.string.landing_title_sleep_body_scan
    override val sessionId = "sleep_body_scan"
    /**
     * Used as is in the screen view title, giving "Landing sleep_body_scan".
     */
    override val sessionName = "sleep_body_scan"
    override val sessionType = SessionType.SESSION_TYPE_SLEEP
    override val audioIds: List<String> get() = CppSleepBodyScanActivity.urls

    private val isPredownloadedSession = false
    private val descRes = R.string.landing_desc_sleep_body_scan
    private val imageRes = R.drawable.full_sleepbodyscan

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppSleepBodyScanActivity::class.java
}

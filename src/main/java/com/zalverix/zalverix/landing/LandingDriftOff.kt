/*
 * Configures the landing screen for the Drift Off sleep session from fixed companion constants and
 * the session activity's URL list.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppDriftOffActivity
import com.zalverix.lumenateaa.R

class LandingDriftOff : DriftOffInjectionBase() {
    override val titleRes = R.string.session_driftoff_title
    override val defaultSessionActivityClass = CppDriftOffActivity::class.java
    override val sessionDescriptionRes = descRes
    override val sessionIconRes = imageRes
    /**
     * The constant completed feeds this flag. isAiIntentionAvailable and isWavepathsEnabled are
     * not overridden here, so the base class supplies them.
     */
    override val isPredownloaded = completed
    override val sessionType = SessionType.SESSION_TYPE_SLEEP
    override val audioIds: List<String> = CppDriftOffActivity.urls
    override val sessionId = key
    override val sessionName = name

    companion object {
        private const val name = "Drift Off"
        private const val key = "drift_off"
        private const val descRes = R.string.session_driftoff_desc
        private const val imageRes = R.drawable.full_driftoff
        private const val completed = false
    }
}

/*
 * Landing screen for a guided session, with AI intention and wavepaths both off. It reads its id,
 * analytics name, audio URLs, description, image and bundled flag from the catalog entry for its
 * title resource.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppSensoryAwarenessActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingSensoryAwareness : SensoryAwarenessInjectionBase() {

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Evaluated once, on first use. The base onCreate may log a name drawn from here, so the
     * catalog must be injected before then; a missing entry throws IllegalStateException.
     */
    private val sessionDataLazy = lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    private val sessionData: SessionCatalog.Session by sessionDataLazy

    override val titleRes = R.string.session_sensory_awareness_title
    override val sessionType = SessionType.SESSION_TYPE_GUIDED

    override val isAiIntentionAvailable = false
    override val isWavepathsEnabled = false

    override val sessionId get() = sessionData.favouriteKey
    override val sessionName get() = sessionData.analyticsTitle

    override val audioIds get() = sessionData.urls

    override val isPredownloaded get() = sessionData.isStoredInApp

    override val defaultSessionActivityClass: Class<*> = CppSensoryAwarenessActivity::class.java

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes get() = sessionData.imageResId
}

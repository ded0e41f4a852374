/*
 * Landing screen for a guided session, with AI intention and wavepaths both off. Its id, analytics
 * name, audio URLs, description, image and bundled flag are read from the catalog entry matching
 * its title resource.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppLovingKindnessActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingLovingKindness : LovingKindnessInjectionBase() {

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Runs once, on the first read of any catalog-backed property, and throws
     * IllegalStateException when the catalog has no entry for titleRes.
     */
    private val sessionDataLazy = lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    private val sessionData: SessionCatalog.Session by sessionDataLazy
    override val titleRes = R.string.session_loving_kindness_title
    override val sessionType = SessionType.SESSION_TYPE_GUIDED

    override val isWavepathsEnabled = false
    override val isAiIntentionAvailable = false

    override val sessionId get() = sessionData.favouriteKey
    override val sessionName get() = sessionData.analyticsTitle

    override val audioIds get() = sessionData.urls

    override val isPredownloaded get() = sessionData.isStoredInApp

    override val defaultSessionActivityClass: Class<*> = CppLovingKindnessActivity::class.java

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes get() = sessionData.imageResId
}

/*
 * Configures the landing screen for Blissful Calm, taking most settings from an injected
 * SessionCatalog entry that is matched by this class's title resource. The lookup runs once, on
 * first access to any catalog-backed property, and its result is cached for all the other getters.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppBlissfulCalmActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingBlissfulCalm : BlissfulCalmInjectionBase() {
    override val titleRes: Int = R.string.session_blissful_calm_title
    override val defaultSessionActivityClass: Class<*> = CppBlissfulCalmActivity::class.java
    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Runs at first use, so sessionMetaData must already be injected by then. A missing catalog
     * entry throws IllegalStateException rather than yielding defaults.
     */
    private val sessionData by lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes: Int get() = sessionData.imageResId

    /**
     * Only these two flags are fixed locally, and every other property is read from the catalog
     * entry.
     */
    override val isAiIntentionAvailable = enabled

    override val isPredownloaded: Boolean get() = sessionData.isStoredInApp

    override val isWavepathsEnabled: Boolean = featured

    override val audioIds: List<String> get() = sessionData.urls

    override val sessionId: String get() = sessionData.favouriteKey

    override val sessionName: String get() = sessionData.analyticsTitle

    companion object {
        private const val enabled = true
        private const val featured = false
    }

}

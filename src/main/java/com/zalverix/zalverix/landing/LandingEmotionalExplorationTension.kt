/*
 * Configures the landing screen for the Tension emotional-exploration session. It reads its
 * content from a SessionCatalog entry matched by title resource, and it alone in this set also
 * turns on isWarningRequired.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppEmotionalExplorationTensionActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingEmotionalExplorationTension : TensionInjectionBase() {
    override val titleRes: Int = R.string.session_emotional_exploration_tension_title
    override val defaultSessionActivityClass: Class<*> = CppEmotionalExplorationTensionActivity::class.java
    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Resolved lazily and cached. A read before injection, or a titleRes with no catalog entry,
     * ends in an exception rather than in default values.
     */
    private val sessionData by lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes: Int get() = sessionData.imageResId

    override val isAiIntentionAvailable = enabled

    override val isPredownloaded: Boolean get() = sessionData.isStoredInApp

    override val isWavepathsEnabled: Boolean = featured

    /**
     * Set from the companion constant extended, which is true, so the warning flag is always on
     * for this session.
     */
    override val isWarningRequired: Boolean = extended

    override val audioIds: List<String> get() = sessionData.urls

    override val sessionId: String get() = sessionData.favouriteKey

    override val sessionName: String get() = sessionData.analyticsTitle

    companion object {
        private const val enabled = true
        private const val featured = true
        private const val extended = true
    }

}

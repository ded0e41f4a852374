/*
 * Configures the landing screen for the Stillness emotional-exploration session. The content
 * fields come from a SessionCatalog entry that is found by this class's title resource, while two
 * boolean flags are fixed in the companion.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppEmotionalExplorationStillnessActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingEmotionalExplorationStillness : StillnessInjectionBase() {
    override val titleRes: Int = R.string.session_emotional_exploration_stillness_title
    override val defaultSessionActivityClass: Class<*> = CppEmotionalExplorationStillnessActivity::class.java
    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Evaluated once, on first access, so sessionMetaData must be injected before any
     * catalog-backed getter is read. A missing entry throws IllegalStateException.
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
     * The list comes directly from the catalog entry, so changing the catalog changes which audio
     * this screen offers.
     */
    override val audioIds: List<String> get() = sessionData.urls

    override val sessionId: String get() = sessionData.favouriteKey

    override val sessionName: String get() = sessionData.analyticsTitle

    companion object {
        private const val enabled = true
        private const val featured = true
    }

}

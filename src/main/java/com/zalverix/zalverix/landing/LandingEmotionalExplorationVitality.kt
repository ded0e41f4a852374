/*
 * Configures the landing screen for the Vitality emotional-exploration session. Its descriptive
 * fields come from a SessionCatalog entry chosen by its title resource, and it fixes the
 * AI-intention and wavepaths flags to true.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppEmotionalExplorationVitalityActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingEmotionalExplorationVitality : VitalityInjectionBase() {
    override val titleRes: Int = R.string.session_emotional_exploration_vitality_title
    override val defaultSessionActivityClass: Class<*> = CppEmotionalExplorationVitalityActivity::class.java
    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * The first catalog-backed getter triggers a single lookup, which must follow injection. No
     * match throws IllegalStateException.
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

    override val audioIds: List<String> get() = sessionData.urls

    /**
     * The entry's favouriteKey serves as the session id, and analyticsTitle serves as the name.
     */
    override val sessionId: String get() = sessionData.favouriteKey

    override val sessionName: String get() = sessionData.analyticsTitle

    companion object {
        private const val enabled = true
        private const val featured = true
    }

}

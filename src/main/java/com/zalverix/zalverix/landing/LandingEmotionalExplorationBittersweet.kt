/*
 * Configures the landing screen for the Bittersweet emotional-exploration session. The
 * description, icon, predownload flag, audio ids, id and name are read from an injected
 * SessionCatalog entry that is matched by this class's title resource.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppEmotionalExplorationBittersweetActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog

class LandingEmotionalExplorationBittersweet : BittersweetInjectionBase() {
    override val titleRes: Int = R.string.session_emotional_exploration_bittersweet_title
    override val defaultSessionActivityClass: Class<*> = CppEmotionalExplorationBittersweetActivity::class.java
    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * The lookup is lazy and cached, so it runs once, when a catalog-backed getter is first used,
     * and that must happen after injection. If no entry matches titleRes, an IllegalStateException
     * is thrown.
     */
    private val sessionData by lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes: Int get() = sessionData.imageResId

    override val isAiIntentionAvailable = enabled

    /**
     * This is a getter, so each read goes through the cached entry instead of storing a copy at
     * construction.
     */
    override val isPredownloaded: Boolean get() = sessionData.isStoredInApp

    override val isWavepathsEnabled: Boolean = featured

    override val audioIds: List<String> get() = sessionData.urls

    override val sessionId: String get() = sessionData.favouriteKey

    override val sessionName: String get() = sessionData.analyticsTitle

    companion object {
        private const val enabled = true
        private const val featured = true
    }

}

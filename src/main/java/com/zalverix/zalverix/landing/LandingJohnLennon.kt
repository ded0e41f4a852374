/*
 * Landing screen that takes its id, analytics name, audio URLs, description, image and bundled
 * flag from the catalog entry matching its title resource. Only the title, session type, feature
 * flags and session activity class are fixed here. After the base onCreate, the grid view in the
 * layout, if present, receives the injected session repository.
 */
package com.zalverix.zalverix.landing

import android.os.Bundle
import com.zalverix.zalverix.landing.views.JohnLennonGridView
import com.zalverix.zalverix.sessions.CppBlissfulCalmActivity
import com.zalverix.lumenateaa.R
import javax.inject.Inject
import app.launch.SessionCatalog
import app.launch.SessionModel

class LandingJohnLennon : JohnLennonInjectionBase() {

    @Inject
    lateinit var sessionRepository: SessionModel

    @Inject
    lateinit var sessionMetaData: SessionCatalog

    /**
     * Deferred until first read so the injected catalog is in place. It throws
     * IllegalStateException when no entry matches titleRes, and the entry is cached after one
     * lookup.
     */
    private val sessionDataLazy = lazy {
        sessionMetaData.findSessionByTitleRes(titleRes)
            ?: throw IllegalStateException("Session data not found")
    }

    private val sessionData: SessionCatalog.Session by sessionDataLazy

    override val titleRes = R.string.session_john_lennon_title
    override val sessionType = SessionType.SESSION_TYPE_JOHN_LENNON

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<JohnLennonGridView>(R.id.johnLennonView)
            ?.setSessionRepository(sessionRepository)
    }

    override val sessionId get() = sessionData.favouriteKey
    override val sessionName get() = sessionData.analyticsTitle

    override val audioIds get() = sessionData.urls

    override val isAiIntentionAvailable = true
    override val isJohnLennonEnabled = true
    override val isWavepathsEnabled = false
    override val isPredownloaded get() = sessionData.isStoredInApp

    override val defaultSessionActivityClass: Class<*> = CppBlissfulCalmActivity::class.java

    override val sessionDescriptionRes get() = sessionData.landingDescResId
    override val sessionIconRes get() = sessionData.imageResId
}

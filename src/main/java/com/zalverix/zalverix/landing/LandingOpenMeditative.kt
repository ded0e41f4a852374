/*
 * Landing screen for an open session with AI intention available. It takes its title, description
 * and image from resources, and its audio from the URL list on CppOpenMeditativeActivity, which
 * the getter re-reads on each access.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppOpenMeditativeActivity
import com.zalverix.lumenateaa.R

class LandingOpenMeditative : CommonLandingActivity() {
    override val titleRes = R.string.landing_title_meditative_exploration
    override val sessionId = "meditative_exploration"
    /**
     * The base class logs the screen view with this name as "Landing Meditative Exploration".
     */
    override val sessionName = "Meditative Exploration"
    override val sessionType = SessionType.SESSION_TYPE_OPEN
    override val audioIds: List<String> get() = CppOpenMeditativeActivity.urls

    private val isPredownloadedSession = false
    private val descRes = R.string.landing_desc_meditative_exploration
    private val imageRes = R.drawable.full_meditativeexploration

    override val isAiIntentionAvailable = true

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppOpenMeditativeActivity::class.java
}

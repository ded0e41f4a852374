/*
 * Landing screen for an open session with AI intention available. It is configured entirely from
 * fixed resource ids, literal id and name strings, and the URL list on CppOpenIntenseActivity, and
 * is marked as not predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppOpenIntenseActivity
import com.zalverix.lumenateaa.R

class LandingOpenIntense : CommonLandingActivity() {
    override val titleRes = R.string.landing_title_intense_exploration
    override val sessionId = "intense_exploration"
    /**
     * The base class logs the screen view with this name as "Landing Intense Exploration".
     */
    override val sessionName = "Intense Exploration"
    override val sessionType = SessionType.SESSION_TYPE_OPEN
    override val audioIds: List<String> get() = CppOpenIntenseActivity.urls

    private val isPredownloadedSession = false
    private val descRes = R.string.landing_desc_intense_exploration
    private val imageRes = R.drawable.full_intenseexploration

    override val isAiIntentionAvailable = true

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppOpenIntenseActivity::class.java
}

/*
 * Guided-session landing screen configured from fixed resources and literal id and name strings,
 * and marked as not predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppRelaxedBreatheActivity
import com.zalverix.lumenateaa.R

class LandingRelaxedBreathe : CommonLandingActivity() {
    override val titleRes = R.string.landing_title_breathe_with_zalverix
    override val sessionId = "relaxed_breathe"
    override val sessionName = "Breathe with Glowline - Relax"
    override val sessionType = SessionType.SESSION_TYPE_GUIDED
    /**
     * Because this is a getter, the list is read from CppRelaxedBreatheActivity every time it is
     * accessed.
     */
    override val audioIds: List<String> get() = CppRelaxedBreatheActivity.urls

    private val isPredownloadedSession = false
    private val descRes = R.string.landing_desc_breathe_with_zalverix
    private val imageRes = R.drawable.full_relaxedbreathe

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppRelaxedBreatheActivity::class.java
}

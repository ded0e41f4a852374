/*
 * Sleep-session landing screen configured from fixed resources and literal strings. Its audio URLs
 * are read from CppSleepReflectionActivity on each access, and the session is marked as not
 * predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppSleepReflectionActivity
import com.zalverix.lumenateaa.R

class LandingSleepReflection : CommonLandingActivity() {
    override val titleRes = R.string.landing_title_sleep_reflection
    override val sessionId = "sleep_reflection"
    /**
     * The base class logs the screen view with this name as "Landing Sleep: Reflection".
     */
    override val sessionName = "Sleep: Reflection"
    override val sessionType = SessionType.SESSION_TYPE_SLEEP
    override val audioIds: List<String> get() = CppSleepReflectionActivity.urls

    private val isPredownloadedSession = false
    private val descRes = R.string.landing_desc_sleep_reflection
    private val imageRes = R.drawable.full_sleepreflection

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppSleepReflectionActivity::class.java
}

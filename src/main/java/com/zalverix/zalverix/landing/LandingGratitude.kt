/*
 * Landing screen for the gratitude session, built from fixed resource ids, literal id and name
 * strings, and the URL list held on CppGratitudeActivity, and reported as not predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppGratitudeActivity
import com.zalverix.lumenateaa.R

class LandingGratitude : CommonLandingActivity() {

    override val titleRes = R.string.landing_title_gratitude
    override val sessionId = "gratitude"
    override val sessionName = "Gratitude"
    override val sessionType = SessionType.SESSION_TYPE_GUIDED
    /**
     * Because this is a getter, the list is read from CppGratitudeActivity on every access.
     */
    override val audioIds: List<String> get() = CppGratitudeActivity.urls

    private val descRes = R.string.landing_desc_gratitude
    private val imageRes = R.drawable.full_gratitude
    private val isPredownloadedSession = false

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppGratitudeActivity::class.java
}

/*
 * Supplies fixed landing-screen settings for the A Tranquil Moment session to
 * CommonLandingActivity by overriding its properties. Every value comes from this class's
 * companion constants or from CppATranquilMomentActivity, so nothing is looked up at runtime.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppATranquilMomentActivity
import com.zalverix.lumenateaa.R

class LandingATranquilMoment : CommonLandingActivity() {

    override val titleRes: Int = R.string.landing_title_tranquil_moment

    override val defaultSessionActivityClass: Class<*> = CppATranquilMomentActivity::class.java

    override val sessionDescriptionRes: Int = descRes

    override val sessionIconRes: Int = imageRes

    /**
     * The constant enabled feeds this flag, featured feeds isWavepathsEnabled, and completed feeds
     * isPredownloaded.
     */
    override val isAiIntentionAvailable: Boolean = enabled

    override val isPredownloaded: Boolean = completed

    override val isWavepathsEnabled: Boolean = featured

    override val sessionType: SessionType = SessionType.SESSION_TYPE_UNGUIDED

    /**
     * Audio ids are taken from the session activity's own list, so the landing screen and the
     * session share one source.
     */
    override val audioIds: List<String> = CppATranquilMomentActivity.urls

    override val sessionId: String = key

    override val sessionName: String = name

    companion object {
        private const val name = "A Tranquil Moment"
        private const val key = "a_tranquil_moment"
        private const val descRes = R.string.landing_desc_tranquil_moment
        private const val imageRes = R.drawable.full_atranquilmoment
        private const val enabled = true
        private const val featured = true
        private const val completed = false

    }
}

/*
 * Guided-session landing screen configured from fixed resources and literal strings. Its audio
 * URLs are read from CppPoetryWithZalverixActivity on each access, and the session is marked as
 * not predownloaded.
 */
package com.zalverix.zalverix.landing

import com.zalverix.zalverix.sessions.CppPoetryWithZalverixActivity
import com.zalverix.lumenateaa.R

class LandingPoetryWithZalverix : CommonLandingActivity() {

    override val titleRes = R.string.landing_title_poetry_with_zalverix
    /**
     * The base class also sends this id to the medical questions screen under
     * SESSION_SELECTED_KEY.
     */
    override val sessionId = "poetry_with_zalverix"
    override val sessionName = "Poetry With Glowline"
    override val sessionType = SessionType.SESSION_TYPE_GUIDED
    override val audioIds: List<String> get() = CppPoetryWithZalverixActivity.urls

    private val descRes = R.string.landing_desc_poetry_with_zalverix
    private val imageRes = R.drawable.full_poetrywithlumenate
    private val isPredownloadedSession = false

    override val isPredownloaded: Boolean get() = isPredownloadedSession
    override val sessionDescriptionRes: Int get() = descRes
    override val sessionIconRes: Int get() = imageRes
    override val defaultSessionActivityClass: Class<*> = CppPoetryWithZalverixActivity::class.java
}

/*
 * Defines the demo session: a single 10-minute track, so the picker offers one choice, with a
 * strobe from its own native library. Finishing sets the welcomePart1 flag. guidanceMode demo is
 * not open, so a completion with the badge already earned leads to the journal prompt.
 */
package com.zalverix.zalverix.sessions

import android.content.SharedPreferences
import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R
import javax.inject.Inject

class CppDemoExperienceActivity : CppCommonSessionActivity() {
    companion object {
        init {
            // Runs at class initialization, before the first external call.
            System.loadLibrary("demoexperience-lib")
        }

        @JvmField
        val landingUrls: List<String> = listOf(AudioUrls.silence10MinUrl)
    }

    private var strobeActive: Boolean = false

    /**
     * Assigned by CppDemoExperienceActivityFieldInjector. It must be set before the first play,
     * because onSessionSelected writes to it and an unset lateinit throws.
     */
    @Inject lateinit var preferences: SharedPreferences

    override val welcomeTrack: String = "welcomePart1"
    override val titleResId: Int = R.string.session_discover_zalverix_title
    override val subtitleResId: Int = R.string.session_type_demo
    override val sessionTitle: String = "Discover Zalverix"
    override val artistKey: String = ""
    override val sessionKey: String = "demo_experience"
    override val guidanceMode: String = "demo"
    override val sessionType: String = "demo_experience"
    override val sessionItems: List<LandingSessionBase> by lazy {
        // One entry gives picker values 0..0; landingUrls[0] becomes "10 mins" with trackTag "10".
        listOf(10).mapIndexed { i, minutes ->
            LandingSessionBase("$minutes mins", minutes, Uri.parse(landingUrls[i]), shouldEnforceProgressionLock = false, trackTag = "$minutes")
        }
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun onSessionSelected() {
        super.onSessionSelected()
        // After the base selects the track, stores sessionTitle under "session"; apply writes in
        // the background.
        preferences.edit().putString("session", sessionTitle).apply()
    }

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // If either value is null, no strobe happens; doStrobe accepts only non-null arguments.
        if (cameraManager != null && cameraId != null) {
            // strobeActive is true for as long as doStrobe holds the strobe thread.
            strobeActive = true
            doStrobe(cameraManager, cameraId)
            strobeActive = false
        }
    }

    override fun onSyncTime(time: Long) = syncMe(time)
    override fun onPauseSession() = onPauseJNI()
    override fun onResumeSession() = onPlayResumeJNI()
    override fun onStopSession() = onStopJNI()

    private external fun onPauseJNI()
    private external fun onStopJNI()
    private external fun onPlayResumeJNI()
    private external fun syncMe(time: Long)
    private external fun doStrobe(manager: CameraManager, cameraId: String)
}

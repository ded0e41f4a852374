/*
 * Supplies one instructional session's settings to the shared session activity base and forwards
 * its playback and strobe hooks to a native library. The lazy list turns a single ten-minute
 * length into a landing item, and the strobe wrapper raises a flag that isStrobing reports while
 * the native strobe runs.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppAudioInstructional4Activity : CppCommonSessionActivity() {
    companion object {
        init {
            // Runs when the class is initialised, before any instance exists, so the external
            // functions can be bound; a missing library throws UnsatisfiedLinkError.
            System.loadLibrary("audioinstruction")
        }

        @JvmField
        val landingUrls: List<String> = listOf(AudioUrls.instructionalSession4Url)
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = ""
    override val titleResId: Int = R.string.session_instructional_series_title
    override val subtitleResId: Int = R.string.session_type_instructional
    override val sessionTitle: String = "Instructional Session 4"
    override val artistKey: String = ""
    override val sessionKey: String = "instructional_session_4"
    override val guidanceMode: String = "instructional"
    override val sessionType: String = "education_integration"
    override val sessionItems: List<LandingSessionBase> by lazy {
        // Index i pairs each length with landingUrls[i], so 10 takes index 0, the session 4 URL.
        // shouldEnforceProgressionLock is true here, unlike the other sessions' items.
        listOf(10).mapIndexed { i, minutes ->
            LandingSessionBase("$minutes mins", minutes, Uri.parse(landingUrls[i]), shouldEnforceProgressionLock = true, trackTag = "$minutes")
        }
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // If either value is null, no strobe happens; doStrobe accepts only non-null arguments.
        if (cameraManager != null && cameraId != null) {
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

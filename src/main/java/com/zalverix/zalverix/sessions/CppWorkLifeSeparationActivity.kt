/*
 * Runs the guided work-life separation session on the shared session screen, with its titles, keys
 * and two track lengths supplied by the overridden properties. Sync, pause, resume and stop events
 * and the camera strobe go straight to native functions from worklifeseparation-lib, and
 * isStrobing reports whether a strobe call is under way.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppWorkLifeSeparationActivity : CppCommonSessionActivity() {
    companion object {
        init {
            // Loads the native library when the companion object is initialised, so the external
            // functions below can be resolved.
            System.loadLibrary("worklifeseparation-lib")
        }

        @JvmField
        val landingUrls: List<String> = listOf(AudioUrls.workLifeSeparation15MinUrl, AudioUrls.workLifeSeparation20MinUrl)
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = ""
    override val titleResId: Int = R.string.session_work_life_separation_title
    override val subtitleResId: Int = R.string.session_type_guided
    override val sessionTitle: String = "Work-Life Separation"
    override val artistKey: String = ""
    override val sessionKey: String = "work_life_separation"
    override val guidanceMode: String = "guided"
    override val sessionType: String = "guided_session"
    override val sessionItems: List<LandingSessionBase> by lazy {
        // Pairs each length with the URL at the same index, so landingUrls must keep the 15-minute
        // URL first; for i = 1 the item is "20 mins" with trackTag "20".
        listOf(15, 20).mapIndexed { i, minutes ->
            LandingSessionBase("$minutes mins", minutes, Uri.parse(landingUrls[i]), shouldEnforceProgressionLock = false, trackTag = "$minutes")
        }
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // If either value is null, no strobe happens; doStrobe accepts only non-null arguments.
        if (cameraManager != null && cameraId != null) {
            // Stays true only while doStrobe runs.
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

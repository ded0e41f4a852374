/*
 * Sets up an open intense-exploration session on top of CppCommonSessionActivity and forwards
 * pause, resume, stop and time-sync events to native code. It offers three lengths, and the strobe
 * runs through a blocking native call.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppOpenIntenseActivity : CppCommonSessionActivity() {
    companion object {
        init {
            // Runs when the class is initialised, so the native library is present before any
            // external method here is called.
            System.loadLibrary("openintense-lib")
        }

        @JvmField
        val landingUrls: List<String> = listOf(AudioUrls.intenseOpenExploration5Url, AudioUrls.intenseOpenExplorationUrl, AudioUrls.intenseOpenExploration15Url)
        @JvmField
        val urls: List<String> = landingUrls
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = ""
    override val titleResId: Int = R.string.session_intenseexploration_title
    override val subtitleResId: Int = R.string.session_type_open
    override val sessionTitle: String = "Intense Exploration"
    override val artistKey: String = ""
    override val sessionKey: String = "intense_exploration"
    override val guidanceMode: String = "open"
    override val sessionType: String = "open_session"
    override val sessionItems: List<LandingSessionBase> by lazy {
        // Each index picks its URL: 10 minutes is index 1 and takes landingUrls[1]. Adding a
        // fourth minute value would throw IndexOutOfBoundsException, because landingUrls holds
        // three URLs.
        listOf(5, 10, 15).mapIndexed { i, minutes ->
            LandingSessionBase("$minutes mins", minutes, Uri.parse(landingUrls[i]), shouldEnforceProgressionLock = false, trackTag = "$minutes")
        }
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // If either value is null, no strobe happens; doStrobe accepts only non-null arguments.
        if (cameraManager != null && cameraId != null) {
            strobeActive = true
            // doStrobe blocks until native code returns, so isStrobing is true only while this
            // call runs.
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

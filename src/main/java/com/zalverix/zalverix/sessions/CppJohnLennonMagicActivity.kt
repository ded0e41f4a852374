/*
 * Describes one single-track session screen on CppCommonSessionActivity through fixed keys, string
 * resources and a single list entry pointing at an audio URL. Playback control (pause, resume,
 * stop) and time sync are handed directly to native functions, and camera strobing begins natively
 * only when both camera arguments are non-null.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppJohnLennonMagicActivity : CppCommonSessionActivity() {
    companion object {
        /**
         * Runs when the companion is first initialized, binding the library before any of the
         * external functions declared at the bottom of the class can be invoked.
         */
        init {
            System.loadLibrary("johnlennonmagic-lib")
        }

        @JvmField
        val sessionTags: List<String> = emptyList()
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = "welcomePart2"
    override val titleResId: Int by lazy { R.string.session_john_lennon_magic_title }
    override val subtitleResId: Int by lazy { R.string.session_john_lennon_subtitle }
    override val sessionTitle: String = "Mind Games - Magic"
    override val artistKey: String = "john_lennon"
    override val sessionKey: String = "mind_games_magic"
    override val guidanceMode: String = "unguided"
    override val sessionType: String = "demo_experience"
    /**
     * Built lazily so getString runs only after the activity has a context; trackTag "magic" is
     * the same tag selectTrack receives.
     */
    override val sessionItems: List<LandingSessionBase> by lazy {
        listOf(LandingSessionBase(
            getString(R.string.session_john_lennon_magic_duration),
            15,
            Uri.parse(AudioUrls.mindGamesMagicUrl),
            shouldEnforceProgressionLock = true,
            trackTag = "magic"
        ))
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun onSessionSelected() {
        super.onSessionSelected()
        sessionManager().selectTrack("magic")
    }

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // With a null manager or id the call does nothing and isStrobing keeps its previous value.
        if (cameraManager != null && cameraId != null) {
            strobeActive = true
            doStrobe(cameraManager, cameraId)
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

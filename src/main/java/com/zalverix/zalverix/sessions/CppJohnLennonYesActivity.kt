/*
 * Plays the Mind Games Yes session, a single 15-minute track with its progression lock on. A
 * native library runs pause, resume, stop, time sync and strobing, and each overridden hook passes
 * straight to it. strobeActive becomes true when strobeCamera has a manager and an id, and false
 * again in onStopSession. isStrobing reports that flag.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppJohnLennonYesActivity : CppCommonSessionActivity() {
    /**
     * Class initialization loads the library, before any instance exists, so the external
     * functions can resolve.
     */
    companion object {
        init {
            System.loadLibrary("johnlennonyes-lib")
        }
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = "welcomePart2"
    override val titleResId: Int by lazy { R.string.session_john_lennon_title }
    override val subtitleResId: Int by lazy { R.string.session_john_lennon_subtitle }
    override val sessionTitle: String = "Mind Games - Yes"
    override val artistKey: String = "john_lennon"
    override val sessionKey: String = "mind_games_yes"
    override val guidanceMode: String = "unguided"
    override val sessionType: String = "demo_experience"
    /**
     * Deferred with lazy because getString cannot run during construction, before the activity's
     * resources are attached.
     */
    override val sessionItems: List<LandingSessionBase> by lazy {
        listOf(LandingSessionBase(
            getString(R.string.session_duration_15min),
            15,
            Uri.parse(AudioUrls.mindGamesYesUrl),
            shouldEnforceProgressionLock = true,
            trackTag = "yes"
        ))
    }
    override val isStrobing: Boolean
        get() = strobeActive

    override fun onSessionSelected() {
        super.onSessionSelected()
        // Must match the trackTag "yes" given in sessionItems.
        sessionManager().selectTrack("yes")
    }

    override fun strobeCamera(cameraManager: CameraManager?, cameraId: String?) {
        // Both arguments must be present. Otherwise no strobe starts and the flag is unchanged.
        if (cameraManager != null && cameraId != null) {
            strobeActive = true
            doStrobe(cameraManager, cameraId)
        }
    }

    override fun onSyncTime(time: Long) = syncMe(time)
    override fun onPauseSession() = onPauseJNI()
    override fun onResumeSession() = onPlayResumeJNI()
    /**
     * The flag is reset first, so isStrobing turns false as soon as the session stops.
     */
    override fun onStopSession() {
        strobeActive = false
        onStopJNI()
    }

    private external fun onPauseJNI()
    private external fun onStopJNI()
    private external fun onPlayResumeJNI()
    private external fun syncMe(time: Long)
    private external fun doStrobe(manager: CameraManager, cameraId: String)
}

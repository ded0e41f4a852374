/*
 * Supplies the Befriending Sleep settings to the shared session activity base and forwards its
 * playback and strobe hooks to a native library. A launch extra chooses between the normal and
 * repeat audio, and completing a session records a flag in shared preferences.
 */
package com.zalverix.zalverix.sessions

import android.hardware.camera2.CameraManager
import android.net.Uri
import app.audio.AudioUrls
import com.zalverix.lumenateaa.R

class CppBefriendingSleepActivity : CppCommonSessionActivity() {
    companion object {
        init {
            System.loadLibrary("befriendingsleep-lib")
        }

        /** Extra set by the landing's repeat option: the REPEAT tracks play the session twice in a row. */
        const val REPEAT = "repeat"

        /**
         * landingUrls and repeatUrls are both indexed by the same positions as the 11, 15 and 20
         * minute lengths, so the two lists must keep that order and length.
         */
        @JvmField
        val landingUrls: List<String> = listOf(AudioUrls.wisdomOfSleep11MinUrl, AudioUrls.wisdomOfSleep15MinUrl, AudioUrls.wisdomOfSleep20MinUrl)

        @JvmField
        val repeatUrls: List<String> = listOf(AudioUrls.wisdomOfSleep11MinRepeatUrl, AudioUrls.wisdomOfSleep15MinRepeatUrl, AudioUrls.wisdomOfSleep20MinRepeatUrl)
    }

    private var strobeActive: Boolean = false

    override val welcomeTrack: String = ""
    override val titleResId: Int = R.string.session_befriendingsleep_title
    override val subtitleResId: Int = R.string.session_type_sleep
    override val sessionTitle: String = "Befriending Sleep"
    override val artistKey: String = ""
    override val sessionKey: String = "befriending_sleep"
    override val guidanceMode: String = "sleep"
    override val sessionType: String = "sleep_session"
    override val sessionItems: List<LandingSessionBase> by lazy {
        // lazy defers this read until the list is first used, when the activity's intent is
        // available; a missing extra reads as false and selects the normal tracks.
        val urls = if (intent.getBooleanExtra(REPEAT, false)) repeatUrls else landingUrls
        // With the repeat extra set, 15 takes index 1 and plays wisdomOfSleep15MinRepeatUrl;
        // otherwise the same index gives wisdomOfSleep15MinUrl.
        listOf(11, 15, 20).mapIndexed { i, minutes ->
            LandingSessionBase("$minutes mins", minutes, Uri.parse(urls[i]), shouldEnforceProgressionLock = false, trackTag = "$minutes")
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

    /** A finished session unlocks the landing's repeat option. */
    override fun onSessionCompleted() {
        // apply() saves the change asynchronously; the value is the string "true", not a boolean,
        // so readers must fetch it with getString.
        getSharedPreferences("sharedPrefs", MODE_PRIVATE).edit().putString("befriending_sleep_done", "true").apply()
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

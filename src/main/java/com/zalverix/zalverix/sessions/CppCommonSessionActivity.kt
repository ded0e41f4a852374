/*
 * Plays one timed audio track while a native strobe runs beside it, and turns the outcome into
 * progress records and the next screen. onCreate fills the picker from sessionItems. play builds a
 * MediaPlayer; once it is prepared, started launches the strobe thread and a once-a-second tick
 * that drives the progress ring and the position sync. The playing and ended flags gate the
 * controls: pause, resume and skip act only with a live player, and end runs at most once,
 * whichever of stop, close, back, completion or a player error comes first. Subclasses supply the
 * track list, the session identity strings and the five strobe hooks.
 */
package com.zalverix.zalverix.sessions

import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsManager
import app.analytics.BadgeManager
import app.analytics.BadgeManager2
import app.analytics.ZalverixRemoteConfig
import app.audio.AudioDownloadUtil
import app.launch.SessionModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.shawnlin.numberpicker.NumberPicker
import com.zalverix.lumenateaa.R
import com.zalverix.zalverix.OpenIntegration1
import com.zalverix.zalverix.badges.NewBadge
import com.zalverix.zalverix.home.Home
import com.zalverix.zalverix.journal.NewNoteExperience
import java.util.Calendar
import javax.inject.Inject
import kotlin.concurrent.thread

/**
 * Base of the session players. The picker offers sessionItems; play starts the chosen track with
 * MediaPlayer and runs strobeCamera on its own thread, kept in step with the playback position
 * through onSyncTime every second and after each seek. Pause, resume and stop reach the strobe
 * through the matching hooks. Stopping early records the minutes played and returns Home; the end
 * of the track records minutes, sessions and streak and leads to the badge, the integration slides
 * (open sessions) or the journal prompt.
 */
abstract class CppCommonSessionActivity : AppCompatActivity() {

    @Inject lateinit var analytics: AnalyticsManager
    @Inject lateinit var audioLanding: AudioDownloadUtil
    @Inject lateinit var firebaseAnalytics: FirebaseAnalytics
    @Inject lateinit var auth: FirebaseAuth
    @Inject lateinit var firestore: FirebaseFirestore
    @Inject lateinit var badgeManager2: BadgeManager2
    @Inject lateinit var badgeManager: BadgeManager
    @Inject lateinit var remoteConfig: ZalverixRemoteConfig
    @Inject lateinit var sessionModel: SessionModel

    /** The sharedPrefs flag of the welcome journey that finishing this session sets (or ""). */
    abstract val welcomeTrack: String
    abstract val titleResId: Int
    abstract val subtitleResId: Int
    abstract val sessionTitle: String
    abstract val artistKey: String
    abstract val sessionKey: String
    /** "guided", "unguided", "open", "sleep", ...; open sessions end on the integration slides. */
    abstract val guidanceMode: String
    /** The badge that finishing this session earns. */
    abstract val sessionType: String
    /**
     * Read in order by the picker, so picker index i shows and selects sessionItems[i]; onCreate
     * reads it before any play.
     */
    abstract val sessionItems: List<LandingSessionBase>
    abstract val isStrobing: Boolean

    /**
     * Called once per play on a daemon thread named strobe, after onSyncTime(0), so it can run for
     * as long as the strobe lasts without holding up the UI.
     */
    abstract fun strobeCamera(cameraManager: CameraManager?, cameraId: String?)
    /**
     * Receives the playback position in milliseconds on the main thread: 0 at start, then the
     * tick's position each second, the position after a resume, and the clamped target of each
     * skip.
     */
    abstract fun onSyncTime(time: Long)
    abstract fun onPauseSession()
    abstract fun onResumeSession()
    /**
     * Called from end, or from onDestroy only if end never ran, so it reaches the strobe once per
     * screen.
     */
    abstract fun onStopSession()

    /** Keeps the track chosen for this session. */
    inner class SessionManager {
        var selected: LandingSessionBase? = null
            private set

        // Picks the item whose trackTag matches, so tag "15" picks the "15 mins" item; a tag with
        // no match keeps the previous choice.
        fun selectTrack(trackTag: String) {
            selected = sessionItems.firstOrNull { it.trackTag == trackTag } ?: selected
        }
    }

    private val sessionManager = SessionManager()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The controls that show toggles; closeButton, the picker and the buffering spinner are
     * outside this set and are set directly.
     */
    private val controls = intArrayOf(R.id.playButton, R.id.pauseButton, R.id.playresumeButton, R.id.stopButton,
        R.id.goback15Button, R.id.goforward15Button)
    /**
     * Null until play and again after end or onDestroy release it; play's null check keeps one
     * player per screen.
     */
    private var player: MediaPlayer? = null
    /**
     * True only between a start or resume and the next pause or end; tick syncs and updates
     * progress only while it holds.
     */
    private var playing = false
    /**
     * Set by end and never cleared, so a finished screen ignores play and a late prepare.
     */
    private var ended = false
    private lateinit var picker: NumberPicker
    private lateinit var progress: ProgressBar

    /** Every second while playing: progress in hundredths of a percent, and the position to the strobe. */
    private val tick = object : Runnable {
        override fun run() {
            val mp = player ?: return
            if (playing) {
                onSyncTime(mp.currentPosition.toLong())
                // Long arithmetic avoids Int overflow past about 214,748 ms. For example, 90,000
                // ms of 600,000 gives 1,500 of 10,000, and coerceAtLeast(1) keeps a zero duration
                // from dividing by zero.
                progress.progress = (mp.currentPosition * 10000L / mp.duration.coerceAtLeast(1)).toInt()
            }
            // Reposts itself even while paused, so syncing resumes without a new post; end and
            // onDestroy remove it, and a null player ends the loop.
            handler.postDelayed(this, 1000)
        }
    }

    fun sessionManager(): SessionManager = sessionManager

    /** Runs once the track has played to its end. */
    open fun onSessionCompleted() {}

    /** Selects the track shown in the picker. */
    open fun onSessionSelected() {
        // picker.value is an index into sessionItems; for example, value 1 in a 5/15/30 list
        // selects tag "15".
        sessionManager.selectTrack(sessionItems[picker.value].trackTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cpp_var_open_meditative)
        // An intent title overrides the subclass's default titleResId.
        title = intent.getStringExtra("SESSION_SELECTED_TITLE_KEY") ?: getString(titleResId)
        findViewById<TextView>(R.id.infoText).setText(subtitleResId)
        picker = findViewById(R.id.numberPicker)
        // Picker values run from 0 to size - 1, one per item, so three items give 0..2; wrapping
        // is off, so the wheel stops at both ends.
        picker.maxValue = sessionItems.size - 1
        picker.minValue = 0
        picker.wrapSelectorWheel = false
        picker.displayedValues = sessionItems.map { it.label }.toTypedArray()
        progress = findViewById(R.id.circprogressBar)
        // Max 10,000 matches tick's scale of hundredths of a percent.
        progress.max = 10000
        progress.progress = 0
        findViewById<View>(R.id.playButton).setOnClickListener { play() }
        findViewById<View>(R.id.pauseButton).setOnClickListener { pause() }
        findViewById<View>(R.id.playresumeButton).setOnClickListener { resume() }
        findViewById<View>(R.id.goforward15Button).setOnClickListener { skip(15000) }
        findViewById<View>(R.id.goback15Button).setOnClickListener { skip(-15000) }
        findViewById<View>(R.id.stopButton).setOnClickListener { end(false) }
        findViewById<View>(R.id.closeButton).setOnClickListener { end(false) }
        show(R.id.playButton)
    }

    /**
     * Listed controls become visible and every other entry in controls becomes INVISIBLE, which
     * keeps its layout space.
     */
    private fun show(vararg visible: Int) = controls.forEach {
        findViewById<View>(it).visibility = if (it in visible) View.VISIBLE else View.INVISIBLE
    }

    private fun showPlaying() {
        // A locked track hides the forward-15 button, so the user can skip back but not ahead.
        val locked = sessionManager.selected?.shouldEnforceProgressionLock == true
        if (locked) show(R.id.pauseButton, R.id.stopButton, R.id.goback15Button)
        else show(R.id.pauseButton, R.id.stopButton, R.id.goback15Button, R.id.goforward15Button)
    }

    private fun play() {
        // A second tap while a player exists, or any tap after end, is ignored.
        if (player != null || ended) return
        // Runs the selection hook first, so an override such as the demo's preference write takes
        // effect before the selected item is read.
        onSessionSelected()
        val item = sessionManager.selected ?: return
        findViewById<TextView>(R.id.sessiontimeFinal).text = item.label
        picker.visibility = View.INVISIBLE
        findViewById<View>(R.id.playButton).visibility = View.INVISIBLE
        findViewById<View>(R.id.bufferingProgress).visibility = View.VISIBLE
        // Prepares asynchronously; the buffering spinner stays up until started runs from the
        // prepared listener.
        player = MediaPlayer().apply {
            setDataSource(this@CppCommonSessionActivity, item.uri)
            setOnPreparedListener { started(it) }
            setOnCompletionListener { end(true) }
            // A player error ends the session as stopped early; returning true tells MediaPlayer
            // the error is handled, so its completion callback does not also fire.
            setOnErrorListener { _, _, _ -> end(false); true }
            prepareAsync()
        }
    }

    private fun started(mp: MediaPlayer) {
        // Returns without starting if the session ended while the track was still preparing.
        if (ended) return
        findViewById<View>(R.id.bufferingProgress).visibility = View.INVISIBLE
        mp.start()
        playing = true
        showPlaying()
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager?
        val cameraId = try {
            cameraManager?.cameraIdList?.firstOrNull()
        } catch (e: CameraAccessException) {
            null
        }
        // Aligns the strobe to position zero before its thread begins.
        onSyncTime(0)
        // As a daemon, this thread does not keep the process alive; it is started only here, once
        // per play.
        thread(isDaemon = true, name = "strobe") { strobeCamera(cameraManager, cameraId) }
        // post runs the first tick right away; the tick then repeats each second.
        handler.post(tick)
    }

    private fun pause() {
        val mp = player ?: return
        if (!playing) return
        // Cleared before pausing so a queued tick does not sync or move progress.
        playing = false
        mp.pause()
        onPauseSession()
        // While paused, only resume and stop are visible, which also hides both skip buttons.
        show(R.id.playresumeButton, R.id.stopButton)
    }

    private fun resume() {
        val mp = player ?: return
        if (playing) return
        playing = true
        // The strobe hook resumes before the player; a sync then aligns it to where playback
        // restarts.
        onResumeSession()
        mp.start()
        onSyncTime(mp.currentPosition.toLong())
        showPlaying()
    }

    private fun skip(ms: Int) {
        val mp = player ?: return
        val position = mp.currentPosition
        // Logs the position from before the seek.
        if (ms > 0) analytics.logSkipForward(position.toLong()) else analytics.logSkipBackward(position.toLong())
        // Clamped to the track: at 8,000 ms, going back 15 s gives -7,000, clamped to 0; going
        // forward at 590,000 of 600,000 gives 600,000.
        val target = (position + ms).coerceIn(0, mp.duration)
        mp.seekTo(target)
        onSyncTime(target.toLong())
    }

    /** Ends the session once: stops the strobe and playback and records what was played. */
    private fun end(completed: Boolean) {
        // Stop, close, back, completion and player errors all land here; the flag turns later
        // calls into no-ops.
        if (ended) return
        ended = true
        playing = false
        handler.removeCallbacks(tick)
        onStopSession()
        val mp = player
        // Length and position are read before release; with no player both are 0, so zero minutes
        // are added.
        val length = mp?.duration ?: 0
        // A completed session counts the full length; a stopped one counts the position reached.
        val played = if (completed) length else mp?.currentPosition ?: 0
        mp?.release()
        player = null
        // Whole minutes by integer division: 899,000 ms (14 min 59 s) adds 14, and anything under
        // 60,000 ms adds 0.
        badgeManager2.addMinutes(played / 60000L)
        // An early stop records only minutes, with no session count, streak or badge, and returns
        // Home.
        if (!completed) return next(Home::class.java)
        badgeManager2.incrementTotalSessions()
        badgeManager2.updateStreak()
        val prefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE)
        // An empty welcomeTrack sets no flag.
        if (welcomeTrack.isNotEmpty()) prefs.edit().putBoolean(welcomeTrack, true).apply()
        onSessionCompleted()
        sessionModel.clearSessionCache(sessionKey)
        // Only the one artistKey named here adds a special-session entry.
        if (artistKey == "john_lennon") sessionModel.addSpecialSession(sessionTitle)
        val choice = sessionManager.selected?.label ?: ""
        // Logs the experience with the totals that badgeManager2 passes back, a fixed 100, the
        // hour of day, the chosen label, the track length in seconds, and the device maker plus
        // model; the failure callback does nothing.
        badgeManager2.withSessionsAndMinutes({ sessions, minutes ->
            analytics.logExperience(sessionKey, guidanceMode, 100, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), choice,
                length / 1000L, Build.MANUFACTURER + Build.MODEL, sessions.toInt(), minutes.toInt(), 0, this)
        }, {})
        // Signed-out users go straight Home with no badge check.
        if (auth.currentUser == null) return next(Home::class.java)
        // The result arrives in a callback, so navigation happens there. A first completion of
        // this sessionType marks the badge, stores its name under badgeName and shows NewBadge.
        // Otherwise open sessions go to OpenIntegration1 and all others to NewNoteExperience.
        badgeManager.isBadgeComplete(sessionType) { earned ->
            if (!earned) {
                badgeManager.markBadgeComplete(sessionType)
                prefs.edit().putString("badgeName", sessionType).apply()
                next(NewBadge::class.java)
            } else {
                next(if (guidanceMode == "open") OpenIntegration1::class.java else NewNoteExperience::class.java)
            }
        }
    }

    private fun next(screen: Class<*>) {
        // Finishing after the start removes this screen, so back from the next screen does not
        // return to the player.
        startActivity(Intent(this, screen))
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the foreground pauses playback and the strobe; the user resumes with the button.
        pause()
    }

    override fun onBackPressed() {
        // Back counts as an early stop and skips the default handling, so the exit goes through
        // next(Home).
        end(false)
    }

    override fun onDestroy() {
        handler.removeCallbacks(tick)
        // Stops the strobe only if end has not already done so.
        if (!ended) onStopSession()
        player?.release()
        player = null
        super.onDestroy()
    }
}

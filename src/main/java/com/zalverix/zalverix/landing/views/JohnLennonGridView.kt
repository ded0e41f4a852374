/*
 * Shows a three-by-three grid of tappable tracks: tapping one plays its raw audio sample, fills in
 * its title and description, and moves a puck image into the tapped cell by rewiring ConstraintSet
 * edges to that cell's dividers. The hosting context must implement GridViewInteractionListener,
 * and when it is a LifecycleOwner its pause and destroy events release the MediaPlayer. Once
 * setSessionRepository is called, explored sessions are loaded, matching cells are dimmed, a
 * remaining-mixes count is shown, and a points button opens a dialog that launches a browser with
 * the explored ids and a fetched uuid. The single mediaPlayer and mainHandler are shared by
 * playSample, the progress loop, the completion listener and the lifecycle callbacks.
 */
package com.zalverix.zalverix.landing.views

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.launch.SessionModel
import com.airbnb.lottie.LottieAnimationView
import com.zalverix.zalverix.landing.dialogs.LennonPopCredits
import com.zalverix.lumenateaa.R
import logging.AppLog

class JohnLennonGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LandingBase(context, attrs, defStyle), DefaultLifecycleObserver {
    /**
     * Stays null until setSessionRepository runs; loadSessions and showNutopiaPoints do nothing
     * through it while it is null.
     */
    private var sessionRepository: SessionModel? = null

    /**
     * At most one player is held at a time; playSample, the completion listener, onPause,
     * onDestroy and onDetachedFromWindow all release it and clear this field.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Shared queue for the 30 ms progress ticks, so clearing it with
     * removeCallbacksAndMessages(null) stops any running progress loop.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * These three start as the text "null" rather than Kotlin null, so buildShareUrl always
     * concatenates strings even before the repository callbacks have filled them in.
     */
    private var mixId: String = "null"
    private var exploredMixIds: String = "null"
    private var shareUrl = "null"

    interface GridViewInteractionListener {
        fun onPlaybackStateChanged(isPlaying: Boolean)
    }

    private var interactionListener: GridViewInteractionListener? = null
    /**
     * True only until the first selection, so the first placement of the puck snaps into place and
     * every later one is animated.
     */
    private var skipNextTransition = true
    private var creditsLink: TextView
    /**
     * Must be assigned from outside before any track is tapped, because selectSession writes to it
     * and a lateinit read before assignment throws.
     */
    lateinit var sharedPreferences: SharedPreferences
    private var mixTitleView: TextView
    private var mixDescriptionView: TextView
    private var mixesLeftText: TextView
    private var binauralAudioLayout: LinearLayout
    private var lottieAnimationView: LottieAnimationView
    private var sampleProgressBar: ProgressBar
    private var trackViews: List<View>
    private var johnLennonPuck: ImageView
    private var nutopiaPointsButton: Button
    private var nutopiaPointsIcon: ImageView
    companion object {
        /**
         * Per-cell record: the four divider ids bound the cell the puck moves into, the strings
         * come from the title and description arrays, and isBinaural toggles binauralAudioLayout.
         */
        data class LandingLennonInfo(
            val startDivider: Int,
            val endDivider: Int,
            val topDivider: Int,
            val bottomDivider: Int,
            val title: String,
            val description: String,
            val trackSampleId: Int,
            val isBinaural: Boolean
        )
    }

    // This is a mapping unique to this view, holding info for each track
    private val sessionInfoById: Map<Int, LandingLennonInfo>

    init {
        // Observing the host lifecycle is what lets onPause and onDestroy below stop and free the
        // player.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
        // The hosting context must implement the listener
        if (context !is GridViewInteractionListener) {
            // Construction fails outright instead of leaving interactionListener null, so
            // selectSession can rely on a listener being present.
            throw RuntimeException("$context must implement GridViewInteractionListener")
        }
        interactionListener = context

        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.john_lennon_grid_view, this, true)
        val layout = findViewById<ConstraintLayout>(R.id.johnLennonConstraintLayout)
        mixTitleView = findViewById(R.id.mixTitle)
        mixDescriptionView = findViewById(R.id.mixDescription)
        mixesLeftText = findViewById(R.id.mixesLeftText)
        binauralAudioLayout = findViewById(R.id.binauralAudioLayout)
        lottieAnimationView = findViewById(R.id.lottieAnimationView)
        sampleProgressBar = findViewById(R.id.sampleProgressBar)
        johnLennonPuck = findViewById(R.id.johnLennonPuck)
        nutopiaPointsButton = findViewById(R.id.nutopiaPointsButton)
        nutopiaPointsIcon = findViewById(R.id.nutopiaPointsIcon)

        creditsLink = findViewById(R.id.textView5)
        creditsLink.setOnClickListener { openCredits() }
        // Track views in grid order
        trackViews = listOf(
            findViewById(R.id.track1View),
            findViewById(R.id.track2View),
            findViewById(R.id.track3View),
            findViewById(R.id.track4View),
            findViewById(R.id.track5View),
            findViewById(R.id.track6View),
            findViewById(R.id.track7View),
            findViewById(R.id.track8View),
            findViewById(R.id.track9View),
        )

        // Init ProgressBar
        sampleProgressBar.isIndeterminate = false
        // A placeholder maximum; the prepared listener later replaces it with the sample duration
        // in milliseconds.
        sampleProgressBar.max = 100
        // Progress bar, animation, puck and points controls all start hidden and are revealed only
        // by playback or by loadSessions.
        sampleProgressBar.visibility = View.INVISIBLE
        lottieAnimationView.visibility = View.INVISIBLE
        binauralAudioLayout.visibility = View.GONE
        johnLennonPuck.visibility = View.INVISIBLE
        nutopiaPointsIcon.visibility = View.GONE
        nutopiaPointsButton.visibility = View.GONE

        // Each track index n (1 to 9) reads entry n-1 of both string arrays, so both arrays need
        // at least nine entries. Rows share vertical dividers (tracks 1-3 sit between YD and YC,
        // 4-6 between YC and YB, 7-9 between YB and YA) and columns share horizontal ones (XA-XB,
        // XB-XC, XC-XD); for example track5 is bounded by XB/XC and YC/YB, the centre cell.
        sessionInfoById = mapOf(
            R.id.track1View to LandingLennonInfo(
                R.id.dividerXA,
                R.id.dividerXB,
                R.id.dividerYD,
                R.id.dividerYC,
                resources.getStringArray(R.array.session_john_lennon_title_array)[0],
                resources.getStringArray(R.array.session_john_lennon_description_array)[0],
                R.raw.lennon_1_sample,
                true
            ),
            R.id.track2View to LandingLennonInfo(
                R.id.dividerXB,
                R.id.dividerXC,
                R.id.dividerYD,
                R.id.dividerYC,
                resources.getStringArray(R.array.session_john_lennon_title_array)[1],
                resources.getStringArray(R.array.session_john_lennon_description_array)[1],
                R.raw.lennon_2_sample,
                false
            ),
            R.id.track3View to LandingLennonInfo(
                R.id.dividerXC,
                R.id.dividerXD,
                R.id.dividerYD,
                R.id.dividerYC,
                resources.getStringArray(R.array.session_john_lennon_title_array)[2],
                resources.getStringArray(R.array.session_john_lennon_description_array)[2],
                R.raw.lennon_3_sample,
                true
            ),
            R.id.track4View to LandingLennonInfo(
                R.id.dividerXA,
                R.id.dividerXB,
                R.id.dividerYC,
                R.id.dividerYB,
                resources.getStringArray(R.array.session_john_lennon_title_array)[3],
                resources.getStringArray(R.array.session_john_lennon_description_array)[3],
                R.raw.lennon_4_sample,
                false
            ),
            R.id.track5View to LandingLennonInfo(
                R.id.dividerXB,
                R.id.dividerXC,
                R.id.dividerYC,
                R.id.dividerYB,
                resources.getStringArray(R.array.session_john_lennon_title_array)[4],
                resources.getStringArray(R.array.session_john_lennon_description_array)[4],
                R.raw.lennon_5_sample,
                false
            ),
            R.id.track6View to LandingLennonInfo(
                R.id.dividerXC,
                R.id.dividerXD,
                R.id.dividerYC,
                R.id.dividerYB,
                resources.getStringArray(R.array.session_john_lennon_title_array)[5],
                resources.getStringArray(R.array.session_john_lennon_description_array)[5],
                R.raw.lennon_6_sample,
                true
            ),
            R.id.track7View to LandingLennonInfo(
                R.id.dividerXA,
                R.id.dividerXB,
                R.id.dividerYB,
                R.id.dividerYA,
                resources.getStringArray(R.array.session_john_lennon_title_array)[6],
                resources.getStringArray(R.array.session_john_lennon_description_array)[6],
                R.raw.lennon_7_sample,
                false
            ),
            R.id.track8View to LandingLennonInfo(
                R.id.dividerXB,
                R.id.dividerXC,
                R.id.dividerYB,
                R.id.dividerYA,
                resources.getStringArray(R.array.session_john_lennon_title_array)[7],
                resources.getStringArray(R.array.session_john_lennon_description_array)[7],
                R.raw.lennon_8_sample,
                false
            ),
            R.id.track9View to LandingLennonInfo(
                R.id.dividerXC,
                R.id.dividerXD,
                R.id.dividerYB,
                R.id.dividerYA,
                resources.getStringArray(R.array.session_john_lennon_title_array)[8],
                resources.getStringArray(R.array.session_john_lennon_description_array)[8],
                R.raw.lennon_9_sample,
                true
            ),
        )

        // Loop through the mapping and add a listener for each view
        sessionInfoById.forEach { (viewId, info) ->
            findViewById<View>(viewId).setOnClickListener {
                // The listener captures its own map entry, so every cell passes its own
                // LandingLennonInfo and the shared root layout.
                selectSession(it, layout, info)
            }
        }
    }

    /**
     * Joins exploredMixIds and mixId into the query string that the redeem dialog opens; mixId
     * keeps its initial text until the uuid callback in showNutopiaPoints has run.
     */
    private fun buildShareUrl() {
        shareUrl =
            "https://rewards.example/?exploredMixIds=" + exploredMixIds + "&id=" + mixId
        AppLog.logger.tagged("JohnLennonGridView").info(shareUrl)
    }

    private fun selectSession(view: View, layout: ConstraintLayout, info: LandingLennonInfo) {
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        // The only call to the listener in this class, and it always reports true.
        interactionListener?.onPlaybackStateChanged(true) // Notify activity that playback started
        playSample(info.trackSampleId)

        mixTitleView.text = info.title
        mixDescriptionView.text = info.description

        // The last chosen title is kept in preferences with apply(), which writes asynchronously.
        sharedPreferences.edit().putString("john_lennon_session_title", info.title).apply()
        // Show or hide binauralAudioLayout based on isBinaural
        if (info.isBinaural) {
            binauralAudioLayout.visibility = View.VISIBLE
        } else {
            binauralAudioLayout.visibility = View.GONE
        }

        val constraints = ConstraintSet().apply {
            clone(layout)
            // Each puck edge is pinned to the facing side of a divider, top to the top divider's
            // bottom and start to the start divider's end, so the puck fills exactly the gap
            // between the four dividers.
            connect(R.id.johnLennonPuck, ConstraintSet.TOP, info.topDivider, ConstraintSet.BOTTOM, 0)
            connect(R.id.johnLennonPuck, ConstraintSet.BOTTOM, info.bottomDivider, ConstraintSet.TOP, 0)
            connect(R.id.johnLennonPuck, ConstraintSet.START, info.startDivider, ConstraintSet.END, 0)
            connect(R.id.johnLennonPuck, ConstraintSet.END, info.endDivider, ConstraintSet.START, 0)
        }

        // beginDelayedTransition has to run before applyTo so that the constraint change is
        // captured and animated.
        if (!skipNextTransition) {
            TransitionManager.beginDelayedTransition(layout)
        } else {
            skipNextTransition = false
        }

        constraints.applyTo(layout)
    }

    private fun openCredits() {
        val intent = Intent(context, LennonPopCredits::class.java)
        context.startActivity(intent)
    }

    /**
     * Playback of a new sample always replaces the old player instead of reusing it, and any
     * progress ticks still queued for the old player are dropped first.
     */
    private fun playSample(sampleResId: Int) {
        // A player that is currently playing is stopped here, and any existing player is released.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
                sampleProgressBar.visibility = View.INVISIBLE
                lottieAnimationView.visibility = View.INVISIBLE
            }
            it.release()
        }

        mainHandler.removeCallbacksAndMessages(null)

        mediaPlayer = MediaPlayer.create(context, sampleResId).apply {
            setOnPreparedListener {
                // Setting max to the duration makes progress roughly equal the playback position
                // in milliseconds.
                sampleProgressBar.max = duration
                johnLennonPuck.visibility = View.VISIBLE
                johnLennonPuck.setImageResource(R.drawable.john_lennon_puck)

                start()

                // Starts the self-reposting progress loop once playback has begun.
                updateProgress()
            }

            // On natural end the player frees itself, clears the shared field and queued ticks,
            // resets the bar, and swaps the puck to the idle image.
            setOnCompletionListener {
                release()
                mediaPlayer = null
                mainHandler.removeCallbacksAndMessages(null)
                sampleProgressBar.progress = 0
                sampleProgressBar.visibility = View.INVISIBLE
                lottieAnimationView.visibility = View.INVISIBLE
                showHerePuck()
            }
        }
    }

    /**
     * The view argument is not read; the dialog relies on shareUrl being rebuilt right before it
     * is shown.
     */
    private fun showRedeemDialog(view: View) {
        buildShareUrl()
        val builder = AlertDialog.Builder(this.context)

        builder.setTitle("Nutopia Points")
        builder.setMessage("You've earned Nutopia Points for exploring new Mind Games mixes. Redeeming will open the browser.")

        // The positive button hands shareUrl to any activity that handles ACTION_VIEW, usually a
        // browser.
        builder.setPositiveButton("Redeem Points in Browser") { dialog, which ->
            val url = Uri.parse(shareUrl)
            val intent = Intent(Intent.ACTION_VIEW, url)
            context.startActivity(intent)
        }

        builder.setNegativeButton("Cancel") { dialog, which ->
            dialog.cancel()
        }

        val dialog: Dialog = builder.create()

        dialog.show()
    }

    /**
     * Setting the repository immediately triggers loading, so calling this again reloads and
     * re-dims the grid.
     */
    fun setSessionRepository(repo: SessionModel) {
        this.sessionRepository = repo
        loadSessions() // Sessions are loaded once the repository is set
    }

    private fun loadSessions() {
        if (this.sessionRepository == null) {
            AppLog.logger.tagged("JohnLennonGridView").info("session Repository Null")
        }

        // The callback updates views directly, so it is assumed to arrive on the main thread.
        // exploredMixIds is the list's toString with all whitespace removed, e.g. a list of A and
        // B becomes "[A,B]".
        sessionRepository?.loadMindGames { mindGameSessions ->
            exploredMixIds = mindGameSessions.toString().replace("\\s+".toRegex(), "")
            // Update the mixesLeftText based on the number of sessions
            when (9 - mindGameSessions.size) {
                // Nothing explored yet, so the count is shown but the points controls stay hidden;
                // every other branch reveals them.
                9 -> {
                    mixesLeftText.text = context.getString(
                        R.string.landing_john_lennon_multiple_mixes_left,
                        9 - mindGameSessions.size
                    )
                }

                // All nine explored: the completion message replaces the count.
                0 -> {
                    mixesLeftText.text =
                        context.getString(R.string.landing_john_lennon_all_mixes_completed)
                    showNutopiaPoints()
                }

                1 -> {
                    mixesLeftText.text = context.getString(
                        R.string.landing_john_lennon_one_mix_left,
                        9 - mindGameSessions.size
                    )
                    showNutopiaPoints()
                }

                else -> {
                    mixesLeftText.text = context.getString(
                        R.string.landing_john_lennon_multiple_mixes_left,
                        9 - mindGameSessions.size
                    )
                    showNutopiaPoints()
                }
            }

            // Matches by title, case-insensitively, against the same array that labels the cells,
            // so index i here corresponds to trackViews[i].
            for (i in 0..8) {
                val currentSession = resources.getStringArray(R.array.session_john_lennon_title_array)[i]
                AppLog.logger.tagged("JohnLennonGridView").info("current Session: $currentSession")

                // Grey out and dim sessions that have already been explored
                if (mindGameSessions.any { it.equals(currentSession, ignoreCase = true) }) {
                    // Dimming is never reversed in this method, so a reload only adds greyed
                    // cells.
                    trackViews[i].setBackgroundColor(Color.parseColor("#8F8F8F"))
                    trackViews[i].alpha = 0.25f
                }
            }

            AppLog.logger.tagged("JohnLennonGridView").info("Fetched sessions: $mindGameSessions")
        }
    }

    /**
     * Computes progress as position/duration times max; for a 20000 ms sample at 5000 ms that is
     * 0.25*20000=5000. It reposts itself every 30 ms while the player reports playing, so the loop
     * ends on its own once playback stops.
     */
    private fun updateProgress() {
        sampleProgressBar.visibility = View.VISIBLE
        lottieAnimationView.visibility = View.VISIBLE
        mediaPlayer?.let { player ->
            val currentPos = player.currentPosition
            val totalDuration = player.duration

            val progress = (currentPos.toFloat() / totalDuration) * sampleProgressBar.max

            sampleProgressBar.progress = progress.toInt()

            if (player.isPlaying) {
                mainHandler.postDelayed({ updateProgress() }, 30)
            }
        }
    }

    /**
     * Switches the puck to its idle image and fades it from half to full opacity over 200 ms;
     * passing a null listener detaches any earlier animation listener.
     */
    private fun showHerePuck() {
        johnLennonPuck.setImageResource(R.drawable.john_lennon_here_puck)
        johnLennonPuck.alpha = 0.5f
        johnLennonPuck
            .animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null as Animator.AnimatorListener?)
    }

    /**
     * Reveals the points controls and asks the repository for the uuid used as mixId; the button
     * handler is set again on each call, which only replaces the previous one.
     */
    private fun showNutopiaPoints() {
        nutopiaPointsIcon.visibility = View.VISIBLE
        nutopiaPointsButton.visibility = View.VISIBLE

        sessionRepository?.loadNutopiaUuid { uuid ->
            AppLog.logger.tagged("JohnLennonGridView").info(uuid)
            mixId = uuid
        }

        nutopiaPointsButton.setOnClickListener {
            showRedeemDialog(it)
        }
    }

    /**
     * Acts only when a sample is actually playing; a paused or finished player is left for
     * onDestroy or onDetachedFromWindow.
     */
    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying){
                mediaPlayer!!.release() // Free MediaPlayer resources
                mediaPlayer = null
                // The UI reset is posted rather than run inline, so it executes on the main looper
                // after this lifecycle callback returns.
                Handler(Looper.getMainLooper()).post {
                    sampleProgressBar.progress = 0
                    sampleProgressBar.visibility = View.INVISIBLE
                    lottieAnimationView.visibility = View.INVISIBLE
                    showHerePuck()
                }
            }
        }
    }

    /**
     * Frees the player and unregisters this observer so the destroyed lifecycle no longer holds a
     * reference to the view.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        mediaPlayer?.release()
        mediaPlayer = null
        owner.lifecycle.removeObserver(this)
    }

    /**
     * Covers removal of the view when no lifecycle event arrives, releasing the player so its
     * audio resources are freed.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mediaPlayer?.release()
        mediaPlayer = null
    }

}

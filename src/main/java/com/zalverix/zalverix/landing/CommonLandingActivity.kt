/*
 * Runs a session landing screen whose content comes from the abstract and open properties a
 * subclass sets. onCreate inflates the shared layout, fills in the icon, title, description and
 * type label, and wires the buttons. Premium users get live favourite and download toggles. Other
 * users get dimmed toggles that raise a subscribe snackbar. When the mix grid is enabled, the play
 * button asks the user to select a mix until the grid reports playback through
 * onPlaybackStateChanged, and scrolling fades the button while the grid is in view. Starting a
 * session saves the AI guide switch to shared preferences, then opens either the AI welcome screen
 * or the session activity, sometimes after a warning dialog.
 */
package com.zalverix.zalverix.landing

import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.varunest.sparkbutton.SparkEventListener
import com.zalverix.zalverix.Zalverix
import com.zalverix.zalverix.chatgpt.OpenAIWelcomeActivity
import com.zalverix.zalverix.chatgpt.PopZalverixGuideLearnMore
import com.zalverix.zalverix.landing.dialogs.PopWindowGuestLanding
import com.zalverix.zalverix.landing.dialogs.PopWindowWavepaths
import com.zalverix.zalverix.landing.views.JohnLennonGridView
import com.zalverix.zalverix.sessions.CppJohnLennonLoveActivity
import com.zalverix.zalverix.sessions.CppJohnLennonMagicActivity
import com.zalverix.zalverix.sessions.CppJohnLennonMindActivity
import com.zalverix.zalverix.sessions.CppJohnLennonPeaceActivity
import com.zalverix.zalverix.sessions.CppJohnLennonSeedActivity
import com.zalverix.zalverix.sessions.CppJohnLennonSpaceActivity
import com.zalverix.zalverix.sessions.CppJohnLennonSpiritActivity
import com.zalverix.zalverix.sessions.CppJohnLennonSurrenderActivity
import com.zalverix.zalverix.sessions.CppJohnLennonYesActivity
import com.zalverix.zalverix.subscription.UnlockAllContent
import com.zalverix.lumenateaa.R
import app.databinding.ActivityLandingCommonBinding
import javax.inject.Inject
import app.analytics.ExperimentsManager
import app.analytics.FavouritesManager
import timber.log.Timber

/**
 * Session categories shown on the landing screen; setSessionTypeLabel maps each one to a label
 * string, and its exhaustive when needs a new branch for any constant added here.
 */
enum class SessionType {
    SESSION_TYPE_GUIDED,
    SESSION_TYPE_OPEN,
    SESSION_TYPE_UNGUIDED,
    SESSION_TYPE_SLEEP,
    SESSION_TYPE_DEMO,
    SESSION_TYPE_INSTRUCTIONAL,
    SESSION_TYPE_JOHN_LENNON
}

/**
 * Base landing screen that a subclass configures by overriding the properties in the region below.
 * The class also implements the grid listener so that playback in the mix grid can unlock the play
 * button.
 */
abstract class CommonLandingActivity : LandingHostInjectionBase(), JohnLennonGridView.GridViewInteractionListener {

    //region serves as an abstract interface
    protected abstract val sessionIconRes: Int
    protected abstract val sessionType: SessionType
    protected abstract val isPredownloaded: Boolean
    /**
     * Open properties default to false, so wavepaths, the mix grid, the AI guide and the warning
     * dialog stay off unless a subclass turns them on.
     */
    protected open val isWavepathsEnabled: Boolean = false
    protected abstract val defaultSessionActivityClass: Class<*>
    protected open val isJohnLennonEnabled: Boolean = false
    protected open val isAiIntentionAvailable: Boolean = false
    protected abstract val sessionDescriptionRes: Int
    protected open val isWarningRequired: Boolean = false
    //endregion

    @Inject lateinit var firebaseAuth: FirebaseAuth
    @Inject lateinit var firestore: FirebaseFirestore
    @Inject lateinit var favouritesManager: FavouritesManager
    @Inject lateinit var experimentsManager: ExperimentsManager
    @Inject lateinit var sharedPreferences: SharedPreferences

    /**
     * Becomes true only in onPlaybackStateChanged and is never reset here. Once it is true, scroll
     * updates no longer change the play button, and start clicks launch a session instead of
     * scrolling.
     */
    private var mixSelected = false
    /**
     * Holds the last result of the scroll check; handleStartClick scrolls to the grid only while
     * this is false.
     */
    private var gridVisible = false
    protected lateinit var binding: ActivityLandingCommonBinding //"lateinit": We will initialize it later in onCreate().

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding must be assigned before any listener or helper below reads it.
        binding = ActivityLandingCommonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.playSession.setOnClickListener { handleStartClick(it) }
        binding.sessionGuestQuestion.setOnClickListener { openGuestLanding(it) }
        binding.playSessionGuest.setOnClickListener { handleContinueClick(it) }
        binding.backButton.setOnClickListener { onCloseClick(it) }
        binding.aiGuideMoreInfo.setOnClickListener { openLearnMore(it) }

        if (isWavepathsEnabled) {
            showWavepathsButton()
        }

        binding.sessionImage.setImageDrawable(AppCompatResources.getDrawable(this, sessionIconRes))
        binding.sessionTitle.setText(getString(titleRes))
        binding.landingSessionDescription.setText(getString(sessionDescriptionRes))
        setSessionTypeLabel(sessionType)

        if (isJohnLennonEnabled){
            setupMixScroll()
        } else{
            binding.johnLennonView.visibility = View.GONE
        }

        // Every onCreate overwrites the "session" preference with the same fixed string, whichever
        // subclass is shown.
        val editor = sharedPreferences.edit()
        editor.putString("session","Achieving Your Goals")
        editor.apply()

        // Premium status decides whether the toggles act on favourites and downloads or only
        // advertise the subscription.
        if (Zalverix.isPremium) {
            setupFavouriteToggles()
        } else {
            setupMixToggles()
        }
        // The switch starts unchecked, so BASELINE and any variant not handled below leave the AI
        // guide off.
        binding.aiGuideSwitch.isChecked = false
        when (experimentsManager.aiFeaturesVariant) {
            ExperimentsManager.AiFeaturesVariant.BASELINE -> {
                binding.aiGuideConstraintLayout.visibility = View.GONE
            }
            ExperimentsManager.AiFeaturesVariant.VARIANTA -> {
                if (isAiIntentionAvailable) {
                    binding.aiGuideConstraintLayout.visibility = View.VISIBLE
                    binding.aiGuideAnnotation.visibility = View.GONE
                    if (Zalverix.isPremium) {
                        val initial = sharedPreferences.getBoolean("aiIntentionSetting", false)
                        binding.aiGuideSwitch.isChecked = initial
                        // The guest hint takes priority. On the first launch the guest hint is
                        // shown and its flag cleared, but aiIntentionSettingFirst is left alone,
                        // so the AI hint appears on the next visit instead.
                        if (sharedPreferences.getBoolean("sessionGuestFirstTime", true)) {
                            showGuestFirstTimeHint()
                        } else {
                            val firstVisit = sharedPreferences.getBoolean("aiIntentionSettingFirst", true)
                            // The flag is cleared right after it is read, so the AI hint shows at
                            // most once.
                            sharedPreferences.edit().putBoolean("aiIntentionSettingFirst", false).apply()
                            if (firstVisit) {
                                binding.aiGuideAnnotation.visibility = View.VISIBLE
                                binding.aiGuideAnnotation.setOnClickListener { dismissAiHint(it) }
                            }
                        }
                    } else {
                        showGuestFirstTimeHint()
                        binding.aiGuideSwitch.isChecked = false
                        // Non-premium users keep the switch visible, but any attempt to turn it on
                        // is reverted by onPaidToggleChanged.
                        binding.aiGuideSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onPaidToggleChanged(buttonView, isChecked) }
                    }
                } else {
                    binding.aiGuideConstraintLayout.visibility = View.GONE
                }
            }
            else -> {}
        }
    }
    private fun dismissAiHint(v: View) { binding.aiGuideAnnotation.visibility = View.GONE }
    /**
     * Reads the flag and then clears it, so the guest hint is shown only on the first call that
     * finds it true.
     */
    private fun showGuestFirstTimeHint() {
        val first = sharedPreferences.getBoolean("sessionGuestFirstTime", true)
        sharedPreferences.edit().putBoolean("sessionGuestFirstTime", false).apply()
        if (first) {
            binding.sessionGuestAnnotation2.visibility = View.VISIBLE
            binding.sessionGuestAnnotation2.setOnClickListener { dismissGuestHint(it) }
        }
    }
    private fun dismissGuestHint(v: View) { binding.sessionGuestAnnotation2.visibility = View.GONE }

    private fun onCloseClick(v: View) { finish() }
    private fun openLearnMore(v: View) {
        startActivity(Intent(this, PopZalverixGuideLearnMore::class.java))
    }
    private fun onPaidToggleChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Setting isChecked to false here fires the listener again with false, which the if
        // ignores, so there is no loop.
        if (isChecked) { buttonView.isChecked = false; showUnlockSnackbar() }
    }
    /**
     * Sets the initial prompt state before any scroll event arrives; the grid is made visible so
     * the scroll check has a real position to measure.
     */
    private fun setupMixScroll() {
        binding.playSession.setAlpha(1.0F)
        binding.playSession.setText("Select A Mix")
        binding.johnLennonView.visibility = View.VISIBLE
        binding.contentScrollView.setOnScrollChangeListener { view, i, i2, i3, i4 ->
            onScrollChanged(
                view,
                i,
                i2,
                i3,
                i4
            )
        }
    }

    /**
     * Called on every scroll step; it recomputes whether the grid is in view and passes the result
     * to updateSelectMixState.
     */
    private fun onScrollChanged(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val scroll = binding.contentScrollView
        val grid = binding.johnLennonView
        val currentState = isGridVisible(scroll, grid)
        updateSelectMixState(currentState)

        Timber.tag("CommonLandingActivity").d("$currentState")
    }
    /**
     * grid.top is measured within the grid's parent. Example: with top 1200 and scrollY 1150 the
     * distance is 50, so this returns false; at scrollY 1250 it is -50, so it returns true.
     */
    private fun isGridVisible(scrollView: ScrollView, grid: View): Boolean {
        val distanceToGrid = grid.top - scrollView.scrollY
        return distanceToGrid <= 0
    }
    /**
     * After a mix is picked, the button keeps its "Play Session" state. Before that, the button is
     * faded to 0.1 while the grid is in view and restored to full opacity when it is not.
     */
    private fun updateSelectMixState(isVisible: Boolean){
        if (mixSelected){
            return
        }
        if (isVisible) {
            gridVisible = true
            binding.playSession.setText("Select A Mix")
            binding.playSession.setAlpha(0.1F)
        }
        else {
            gridVisible = false
            binding.playSession.setText("Select A Mix")
            binding.playSession.setAlpha(1.0F)

        }
    }
    /**
     * Any playback change from the grid, including a stop, counts as a mix being selected.
     */
    override fun onPlaybackStateChanged(isPlaying: Boolean) {
        mixSelected = true
        binding.playSession.setText("Play Session")
        binding.playSession.setAlpha(1.0F)
    }
    /**
     * With the grid enabled, a start click with a selected mix launches a session, or opens the AI
     * welcome screen if the switch is on. With no mix selected, the click only scrolls to the
     * grid, and only if the grid is not already in view. Without the grid, the switch alone
     * decides the route. Each launching branch stores the switch state first.
     */
    private fun handleStartClick(v: View) {
        if (isJohnLennonEnabled) {
            if (mixSelected && !binding.aiGuideSwitch.isChecked) {
                sharedPreferences.edit().putBoolean("aiIntentionSetting", false).apply()
                launchSessionWithWarning()
            } else if (mixSelected && binding.aiGuideSwitch.isChecked) {
                sharedPreferences.edit().putBoolean("aiIntentionSetting", true).apply()
                startOpenAiWelcome()
            } else if (!gridVisible) {
                // The post delays the scroll until the current click has been handled on the UI
                // thread.
                binding.contentScrollView.post { scrollToJohnLennon() }
            }
        } else {
            if (binding.aiGuideSwitch.isChecked) {
                sharedPreferences.edit().putBoolean("aiIntentionSetting", true).apply()
                startOpenAiWelcome()
            } else {
                sharedPreferences.edit().putBoolean("aiIntentionSetting", false).apply()
                launchSessionWithWarning()
            }
        }
    }

    /**
     * Shows the warning only when the subclass requires it; otherwise the session starts at once.
     */
    private fun launchSessionWithWarning(){
        if (isWarningRequired) {
            showTensionWarningDialog()
        } else {
            launchSession()
        }
    }

    /**
     * Cancel only closes the dialog and leaves the user on this screen; the positive button goes
     * through onPlaySessionConfirmed to launchSession.
     */
    private fun showTensionWarningDialog() {
        AlertDialog.Builder(this).apply {
            setMessage("This session explores darker and more intense emotions and may feel difficult or triggering for some.")
            setTitle("Warning: Tension can be a complex emotion to work through.")
            setPositiveButton("Play Session") { dialog, which ->
                onPlaySessionConfirmed(dialog, which)
            }
            setNegativeButton("Cancel") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }

        }.create().show()
    }

    private fun onPlaySessionConfirmed(dialog: DialogInterface, which: Int): Unit{
        launchSession()
    }

    /**
     * Both branches send the same two extras and then finish this screen, so pressing back from
     * the session does not return here. Only the target class differs between them.
     */
    private fun launchSession() {
        if (isJohnLennonEnabled){
            Timber.tag("CommonLandingActivity").d("${getJohnLennonActivityClass()}")

            val intent = Intent(this, getJohnLennonActivityClass())
            intent.putExtra("SESSION_SELECTED_KEY", sessionId)
            intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(titleRes))
            startActivity(intent)
            finish()
        } else{
            val intent = Intent(this, defaultSessionActivityClass)
            intent.putExtra("SESSION_SELECTED_KEY", sessionId)
            intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(titleRes))
            startActivity(intent)
            finish()
        }

    }

    private fun scrollToJohnLennon() {
        // Smooth scroll the ScrollView to the grid's top.
        binding.contentScrollView.smoothScrollTo(0, binding.johnLennonView.top)
    }

    /**
     * The target session class is passed as a Serializable extra, so the welcome screen receives
     * the class to start next. The choice of class follows the same rule as in launchSession.
     */
    private fun startOpenAiWelcome() {
        val intent = Intent(this, OpenAIWelcomeActivity::class.java)
        intent.putExtra("SESSION_SELECTED_KEY", sessionId)
        intent.putExtra("SESSION_SELECTED_TITLE_KEY", getString(titleRes))
        if (isJohnLennonEnabled) {
            intent.putExtra("SESSION_ACTIVITY_TO_START_KEY", getJohnLennonActivityClass())
        }  else {
            intent.putExtra("SESSION_ACTIVITY_TO_START_KEY", defaultSessionActivityClass)
        }
        startActivity(intent)
        finish()
    }
    /**
     * Picks the grid session activity from the title stored under "john_lennon_session_title".
     * Stored and array titles are compared after trimming, so a stored value that equals the third
     * array entry once spaces are removed selects the Space activity. The "Default" fallback, a
     * null value or any unmatched title gives the Mind activity.
     */
    private fun getJohnLennonActivityClass(): Class<*> {
        val titles = resources.getStringArray(R.array.session_john_lennon_title_array).map { it.trim() }
        val selectedTitle = sharedPreferences
        .getString("john_lennon_session_title", "Default")
        ?.trim()

        // Debugging
        val logger = Timber.Forest
        logger.tag("CommonLandingActivity").d("getJohnLennonActivityClass")
        logger.tag("CommonLandingActivity").d("Selected Title: $selectedTitle")
        titles.forEachIndexed { i, t ->
            logger.tag("CommonLandingActivity").d("Title $i: $t")
        }
        // Starts as the Mind activity, which is also the result of the final else branch.
        var activity = CppJohnLennonMindActivity::class.java as Class<*>

        // The mapping to Activitys.
        if (selectedTitle == titles[0]) {
            activity = CppJohnLennonMindActivity::class.java
        } else if (selectedTitle == titles[1]) {
             activity = CppJohnLennonMagicActivity::class.java
        } else if (selectedTitle == titles[2]) {
            activity = CppJohnLennonSpaceActivity::class.java
        } else if (selectedTitle == titles[3]) {
            activity = CppJohnLennonSeedActivity::class.java
        } else if (selectedTitle == titles[4]) {
            activity = CppJohnLennonYesActivity::class.java
        } else if (selectedTitle == titles[5]) {
            activity = CppJohnLennonSpiritActivity::class.java
        } else if (selectedTitle == titles[6]) {
            activity = CppJohnLennonSurrenderActivity::class.java
        } else if (selectedTitle == titles[7]) {
            activity = CppJohnLennonPeaceActivity::class.java
        } else if (selectedTitle == titles[8]) {
            activity = CppJohnLennonLoveActivity::class.java
        } else {
            // default case if no match
             activity = CppJohnLennonMindActivity::class.java
        }
        return activity
    }

    private fun openGuestLanding(v: View) {
        startActivity(Intent(this, PopWindowGuestLanding::class.java))
    }
    /**
     * While the grid is enabled, continuing is blocked with a toast until a mix has been selected.
     */
    private fun handleContinueClick(v: View) {
        if (isJohnLennonEnabled && !mixSelected) {
            android.widget.Toast.makeText(this, "Select a mix to continue", android.widget.Toast.LENGTH_SHORT).show()
            return
        }
        openMedicalQuestions()
    }
    /**
     * The when has no else, so it returns a string for every SessionType constant.
     */
    private fun setSessionTypeLabel(type: SessionType) {
        binding.sessionType.text = getString(
            when (type) {
                SessionType.SESSION_TYPE_GUIDED -> R.string.session_type_guided
                SessionType.SESSION_TYPE_OPEN -> R.string.session_type_open
                SessionType.SESSION_TYPE_UNGUIDED -> R.string.session_type_unguided
                SessionType.SESSION_TYPE_SLEEP -> R.string.session_type_sleep
                SessionType.SESSION_TYPE_DEMO -> R.string.session_type_demo
                SessionType.SESSION_TYPE_INSTRUCTIONAL -> R.string.session_type_instructional
                SessionType.SESSION_TYPE_JOHN_LENNON -> R.string.session_type_john_lennon
            }
        )
    }

    private fun onFirstMixClick(v: View) { showUnlockSnackbar() }
    private fun onSecondMixClick(v: View) { showUnlockSnackbar() }
    /**
     * Non-premium toggles are dimmed to 0.8 and forced unchecked, and tapping either one shows the
     * subscribe snackbar instead of changing state.
     */
    private fun setupMixToggles() {
        binding.favouriteSession.alpha = 0.8F
        binding.favouriteSession.setChecked(false)
        binding.favouriteSession.setOnClickListener {
            onFirstMixClick(it)
        }
        binding.downloadSession.alpha = 0.8F
        binding.downloadSession.setChecked(false)
        binding.downloadSession.setOnClickListener {
            onSecondMixClick(it)
        }
        binding.favouriteSessionTitle.alpha = 0.8F
        binding.downloadSessionTitle.alpha = 0.8F
    }

    /**
     * sessionId is read once and captured, so both listeners act on the same id.
     */
    private fun setupFavouriteToggles() {
        val id = sessionId
        val mgr: FavouritesManager = favouritesManager

        // Starts unchecked and shows the stored favourite state only once the isFavourite callback
        // supplies it.
        binding.favouriteSession.setChecked(false)
        mgr.isFavourite(id) { isFav ->
            binding.favouriteSession.setChecked(isFav)
        }

        binding.favouriteSession.setEventListener(object : SparkEventListener {
            override fun onEvent(iv: ImageView, isChecked: Boolean) {
                // Each tap on the favourite toggle adds or removes the session according to its
                // new checked state.
                if (isChecked) mgr.addFavourite(id) else mgr.removeFavourite(id)
            }
            override fun onEventAnimationStart(iv: ImageView, selected: Boolean) {}
            override fun onEventAnimationEnd(iv: ImageView, enabled: Boolean) {}
        })

        // A predownloaded session shows as always downloaded. With no event listener set here,
        // tapping it only shows a toast and never deletes audio.
        if (isPredownloaded) {
            binding.downloadSession.setChecked(true)
            binding.downloadSession.setOnClickListener { showPredownloadedToast(it) }
        } else {
            // The initial checked state reflects whether all audio is already present, and
            // toggling it starts a download or a delete.
            binding.downloadSession.setChecked(areAllAudioDownloaded())
            binding.downloadSession.setEventListener(object : SparkEventListener {
                override fun onEvent(iv: ImageView, isChecked: Boolean) {
                    if (isChecked) downloadAllAudio() else deleteAllAudio()
                }
                override fun onEventAnimationStart(iv: ImageView, selected: Boolean) {}
                override fun onEventAnimationEnd(iv: ImageView, enabled: Boolean) {}
            })
        }
    }

    private fun showPredownloadedToast(v: View) {
        Toast.makeText(this, R.string.landing_session_predownloaded, Toast.LENGTH_SHORT).show()
    }

    /**
     * The snackbar is anchored on divider13, and its action opens the subscription screen.
     */
    private fun showUnlockSnackbar() {
        val snack = Snackbar.make(
            binding.divider13,
            getText(R.string.landing_session_unlock_to_download),
            Snackbar.LENGTH_LONG
        )
        snack.setAction(getText(R.string.subscribe_action)) { openUnlockAllContent(it) }
        snack.show()
    }

    /**
     * Called from onCreate only when isWavepathsEnabled is true, so the wavepaths image keeps its
     * layout visibility otherwise.
     */
    private fun showWavepathsButton() {
        binding.wavepathsImage.visibility = View.VISIBLE
        binding.wavepathsImage.setOnClickListener { openWavepaths(it) }
    }

    private fun openWavepaths(v: View) {
        startActivity(Intent(this, PopWindowWavepaths::class.java))
    }

    private fun openUnlockAllContent(v: View) {
        startActivity(Intent(this, UnlockAllContent::class.java))
    }
}

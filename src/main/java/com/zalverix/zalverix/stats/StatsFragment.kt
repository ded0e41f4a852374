/*
 * Shows the signed-in user's badge and progress screen by inflating the stats layout and reading
 * one Firestore document per badge under Users/{uid}/Badges. Each badge view whose document exists
 * is made fully opaque and adds one to a running count on screen, and tapping any badge view shows
 * its toast. Three separate reads of the A_Overall_Statistics document fill the minutes, sessions
 * and streak text views. The badge count is shared by all refresh callbacks through
 * incrementBadgeCounter, which at exactly 15 checks and, if needed, awards the FIREBASETITLE_7a
 * badge. The share badge can also be awarded from a local preference flag when its document is
 * missing.
 */
package com.zalverix.zalverix.stats

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.zalverix.zalverix.badges.BadgeKeys
import com.zalverix.zalverix.badges.NewBadge
import com.zalverix.zalverix.journal.JournalFragment
import com.zalverix.lumenateaa.R

/**
 * The deprecation suppression covers the use of fragment.fragmentManager in openJournal.
 */
@Suppress("DEPRECATION")
class StatsFragment : Fragment() {

    companion object

    /**
     * Read from the fragment arguments in onCreate; each stays null when there are no arguments or
     * the key is absent.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Number of badge documents found to exist, changed only by incrementBadgeCounter; it starts
     * at 0 when the fragment object is created and is not reset in onCreateView.
     */
    private var count = 0
    /**
     * Set to true only in checkBadgeStatus, when the FIREBASETITLE_7a document is found to exist;
     * it stops incrementBadgeCounter from starting that check again.
     */
    private var badgeEarned = false

    /**
     * Assigned in onCreateView, and assigned again with the same getInstance singletons in
     * awardBadge and checkBadgeStatus.
     */
    private lateinit var db: FirebaseFirestore
    /**
     * Null when no user is signed in; every Firestore path below is then null and its read or
     * write is skipped through the ?. chains.
     */
    private var userId: String? = null
    private lateinit var auth: FirebaseAuth
    /**
     * These text views are nullable and updated through ?., so a missing reference just skips the
     * write of its text.
     */
    private var badgeCounter: TextView? = null
    private var minutesTracker: TextView? = null
    private var sessionsTracker: TextView? = null
    private var streakTracker: TextView? = null

    /**
     * Runs before onCreateView, so the argument values are in place before the view is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        param1 = arguments?.getString("param1")
        param2 = arguments?.getString("param2")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(R.layout.fragment_stats, container, false)

        // A tap on the journal image swaps the main frame to a new JournalFragment through
        // openJournal.
        rootView.findViewById<View>(R.id.journalImage).setOnClickListener { v ->
            openJournal(this@StatsFragment, v)
        }

        // Find the scroll view in fragment's layout and scroll it to the bottom
        val scroll = rootView.findViewById<ScrollView>(R.id.scroll)
        // Posting defers the scroll until after layout, when the content height is known;
        // fullScroll before layout would have nothing to scroll.
        scroll.post { scrollToTop(scroll) }

        // Initialise Firestore instances
        auth = FirebaseAuth.getInstance()
        // With no signed-in user this is null, so no badge or statistics reads are made, badges
        // keep the alpha set by the layout and the trackers keep their layout text.
        userId = auth.currentUser?.uid
        db = FirebaseFirestore.getInstance()
        // Each badge lives at Users/{uid}/Badges/{key}; below, only whether a document exists is
        // checked, never its fields.
        val badgesColRef = userId?.let { uid -> db.collection("Users").document(uid).collection("Badges") }
        val welcomeBadgesColRef = badgesColRef?.document(BadgeKeys.WELCOME_BADGE)
        val demoBadgesColRef = badgesColRef?.document(BadgeKeys.DEMO_BADGE)
        val logBadgesColRef = badgesColRef?.document(BadgeKeys.LOG_BADGE)
        val settingBadgesColRef = badgesColRef?.document(BadgeKeys.SETTING_BADGE)
        val intentionBadgesColRef = badgesColRef?.document(BadgeKeys.INTENTION_BADGE)
        val experienceBadgesColRef = badgesColRef?.document(BadgeKeys.EXPERIENCE_BADGE)
        val integrationBadgesColRef = badgesColRef?.document(BadgeKeys.INTEGRATION_BADGE)
        val openexploreBadgesColRef = badgesColRef?.document(BadgeKeys.OPEN_EXPLORE_BADGE)
        val guidedBadgesColRef = badgesColRef?.document(BadgeKeys.GUIDED_BADGE)
        val sleepBadgesColRef = badgesColRef?.document(BadgeKeys.SLEEP_BADGE)
        // The share badge is read under FIREBASETITLE_5a, the same key refreshShareBadge passes to
        // awardBadge, so the read and the award hit one document.
        val shareBadgesColRef = badgesColRef?.document(BadgeKeys.FIREBASETITLE_5a)
        val personalJournalBadgesColRef = badgesColRef?.document(BadgeKeys.PERSONAL_JOURNAL_BADGE)
        val oneHourBadgesColRef = badgesColRef?.document(BadgeKeys.ONE_HOUR_BADGE)
        val fiveHourBadgesColRef = badgesColRef?.document(BadgeKeys.FIVE_HOUR_BADGE)
        val tenHourBadgesColRef = badgesColRef?.document(BadgeKeys.TEN_HOUR_BADGE)
        // The experienced badge is read under FIREBASETITLE_7a, the key that
        // incrementBadgeCounter, checkBadgeStatus and awardBadge also use.
        val experiencedBadgesColRef = badgesColRef?.document(BadgeKeys.FIREBASETITLE_7a)

        // Update each badge based on firestore data
        val welcomeBadge = rootView.findViewById<View>(R.id.welcomeBadge)
        // The sixteen reads run independently and complete after onCreateView returns, in no fixed
        // order, so which badge pushes the count to 15 depends on which reads finish first.
        welcomeBadgesColRef?.get()?.addOnCompleteListener { task -> refreshWelcomeBadge(welcomeBadge, this@StatsFragment, task) }
        // Click listeners are set whether or not the badge is earned, so an unearned badge still
        // shows its toast.
        welcomeBadge.setOnClickListener { v -> showWelcomeToast(this@StatsFragment, v) }

        val demoBadge = rootView.findViewById<View>(R.id.demoBadge)
        demoBadgesColRef?.get()?.addOnCompleteListener { task -> refreshDemoBadge(demoBadge, this@StatsFragment, task) }
        demoBadge.setOnClickListener { v -> showDemoToast(this@StatsFragment, v) }

        val logBadge = rootView.findViewById<View>(R.id.logBadge)
        logBadgesColRef?.get()?.addOnCompleteListener { task -> refreshLogBadge(logBadge, this@StatsFragment, task) }
        logBadge.setOnClickListener { v -> showLogToast(this@StatsFragment, v) }

        val settingBadge = rootView.findViewById<View>(R.id.settingBadge)
        settingBadgesColRef?.get()?.addOnCompleteListener { task -> refreshSettingBadge(settingBadge, this@StatsFragment, task) }
        settingBadge.setOnClickListener { v -> showSettingToast(this@StatsFragment, v) }

        val intentionBadge = rootView.findViewById<View>(R.id.intentionBadge)
        intentionBadgesColRef?.get()?.addOnCompleteListener { task -> refreshIntentionBadge(intentionBadge, this@StatsFragment, task) }
        intentionBadge.setOnClickListener { v -> showIntentionToast(this@StatsFragment, v) }

        val experienceBadge = rootView.findViewById<View>(R.id.experienceBadge)
        experienceBadgesColRef?.get()?.addOnCompleteListener { task -> refreshExperienceBadge(experienceBadge, this@StatsFragment, task) }
        experienceBadge.setOnClickListener { v -> showExperienceToast(this@StatsFragment, v) }

        val integrationBadge = rootView.findViewById<View>(R.id.integrationBadge)
        integrationBadgesColRef?.get()?.addOnCompleteListener { task -> refreshIntegrationBadge(integrationBadge, this@StatsFragment, task) }
        integrationBadge.setOnClickListener { v -> showIntegrationToast(this@StatsFragment, v) }

        val openexploreBadge = rootView.findViewById<View>(R.id.openexploreBadge)
        openexploreBadgesColRef?.get()?.addOnCompleteListener { task -> refreshOpenExploreBadge(openexploreBadge, this@StatsFragment, task) }
        openexploreBadge.setOnClickListener { v -> showOpenExploreToast(this@StatsFragment, v) }

        val guidedBadge = rootView.findViewById<View>(R.id.guidedBadge)
        guidedBadgesColRef?.get()?.addOnCompleteListener { task -> refreshGuidedBadge(guidedBadge, this@StatsFragment, task) }
        guidedBadge.setOnClickListener { v -> showGuidedToast(this@StatsFragment, v) }

        val sleepBadge = rootView.findViewById<View>(R.id.sleepBadge)
        sleepBadgesColRef?.get()?.addOnCompleteListener { task -> refreshSleepBadge(sleepBadge, this@StatsFragment, task) }
        sleepBadge.setOnClickListener { v -> showSleepToast(this@StatsFragment, v) }

        val personalJournalBadge = rootView.findViewById<View>(R.id.personaljournalBadge)
        personalJournalBadgesColRef?.get()?.addOnCompleteListener { task -> refreshPersonalJournalBadge(personalJournalBadge, this@StatsFragment, task) }
        personalJournalBadge.setOnClickListener { v -> showPersonalJournalToast(this@StatsFragment, v) }

        val shareBadge = rootView.findViewById<View>(R.id.shareBadge)
        shareBadgesColRef?.get()?.addOnCompleteListener { task -> refreshShareBadge(shareBadge, this@StatsFragment, task) }
        shareBadge.setOnClickListener { v -> showShareToast(this@StatsFragment, v) }

        val oneHourBadge = rootView.findViewById<View>(R.id.onehourBadge)
        oneHourBadgesColRef?.get()?.addOnCompleteListener { task -> refreshOneHourBadge(oneHourBadge, this@StatsFragment, task) }
        oneHourBadge.setOnClickListener { v -> showOneHourToast(this@StatsFragment, v) }

        val fiveHourBadge = rootView.findViewById<View>(R.id.fivehourBadge)
        fiveHourBadgesColRef?.get()?.addOnCompleteListener { task -> refreshFiveHourBadge(fiveHourBadge, this@StatsFragment, task) }
        fiveHourBadge.setOnClickListener { v -> showFiveHourToast(this@StatsFragment, v) }

        val tenHourBadge = rootView.findViewById<View>(R.id.tenhourBadge)
        tenHourBadgesColRef?.get()?.addOnCompleteListener { task -> refreshTenHourBadge(tenHourBadge, this@StatsFragment, task) }
        tenHourBadge.setOnClickListener { v -> showTenHourToast(this@StatsFragment, v) }

        val experiencedBadge = rootView.findViewById<View>(R.id.experiencedBadge)
        experiencedBadgesColRef?.get()?.addOnCompleteListener { task -> refreshExperiencedBadge(experiencedBadge, this@StatsFragment, task) }
        experiencedBadge.setOnClickListener { v -> showExperiencedToast(this@StatsFragment, v) }

        // track progress throughout the app
        badgeCounter = rootView.findViewById(R.id.badgeTracker)
        // These are assigned after the badge reads start but before onCreateView returns;
        // Firestore delivers its callbacks on the main thread afterwards, so incrementBadgeCounter
        // finds badgeCounter already set.
        minutesTracker = rootView.findViewById(R.id.minutesTracker)
        sessionsTracker = rootView.findViewById(R.id.trackerSessions)
        streakTracker = rootView.findViewById(R.id.streakTracker)

        // Each tracker makes its own read of the same statistics document, so the three text views
        // may fill in any order.
        updateMinuteTracker()
        updateSessionTracker()
        updateStreakTracker()
        return rootView
    }

    /**
     * fullScroll with FOCUS_DOWN moves the view to the bottom edge of its content.
     */
    private fun scrollToTop(scrollView: ScrollView) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN)
    }

    /**
     * Shared pattern for every refresh method: the fragment parameter is this fragment, so all
     * callbacks add to one counter.
     */
    private fun refreshWelcomeBadge(
        welcomeBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        // A failed read leaves the badge and the counter unchanged, with nothing logged.
        if (task.isSuccessful) {
            val document = task.result
            // Existence alone marks the badge as earned, so an empty document still counts.
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                welcomeBadge.alpha = 1f
                // Must come after a confirmed existing document; calling it elsewhere would make
                // the count reach 15 too early.
                fragment.incrementBadgeCounter()
            }
        }
    }

    /**
     * The toast uses the hosting activity as its context and shows the fixed WELCOME_TOAST text.
     */
    private fun showWelcomeToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.WELCOME_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same read, opacity and count steps as refreshWelcomeBadge, for the demo badge document.
     */
    private fun refreshDemoBadge(
        demoBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                demoBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showDemoToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.DEMO_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the log badge.
     */
    private fun refreshLogBadge(logBadge: View, fragment: StatsFragment, task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                logBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showLogToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.LOG_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the setting badge.
     */
    private fun refreshSettingBadge(settingBadge: View, fragment: StatsFragment, task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                settingBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showSettingToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.SETTING_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the intention badge.
     */
    private fun refreshIntentionBadge(
        intentionBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result

            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                intentionBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showIntentionToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.INTENTION_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the experience badge.
     */
    private fun refreshExperienceBadge(
        experienceBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                experienceBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showExperienceToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.EXPERIENCE_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the integration badge.
     */
    private fun refreshIntegrationBadge(
        integrationBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                integrationBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showIntegrationToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.INTEGRATION_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the open explore badge.
     */
    private fun refreshOpenExploreBadge(
        openExploreBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                openExploreBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showOpenExploreToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.OPEN_EXPLORE_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the guided badge.
     */
    private fun refreshGuidedBadge(
        guidedBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                guidedBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showGuidedToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.GUIDED_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the sleep badge.
     */
    private fun refreshSleepBadge(sleepbadge: View, fragment: StatsFragment, task: Task<DocumentSnapshot>) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                sleepbadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showSleepToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.SLEEP_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the personal journal badge.
     */
    private fun refreshPersonalJournalBadge(
        personalJournalBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                personalJournalBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showPersonalJournalToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.PERSONAL_JOURNAL_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Like the other refresh methods, but it adds a fallback: when the FIREBASETITLE_5a document
     * is missing, a local flag can award the badge.
     */
    private fun refreshShareBadge(
        shareBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                shareBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            } else { //retrieve local SharePrefs
                // Null when the fragment is no longer attached to an activity, in which case the
                // fallback is skipped.
                val sharedPreferences = fragment.activity?.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
                if (sharedPreferences != null) {
                    // A missing key reads as "false", and only the exact string "true" leads to an
                    // award.
                    val appShared = sharedPreferences.getString("appShared", "false")
                    if (appShared == "true") {
                        // The award writes the document and opens NewBadge, but it neither
                        // brightens the view nor increments the counter on this load; the next
                        // load's read finds the document and counts it.
                        fragment.awardBadge(BadgeKeys.FIREBASETITLE_5a)
                    }
                }
            }
        }
    }

    /**
     * Shows SHARE_TOAST on tap, whether or not the badge is earned.
     */
    private fun showShareToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.SHARE_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the one-hour badge.
     */
    private fun refreshOneHourBadge(
        oneHourBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                oneHourBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showOneHourToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.ONE_HOUR_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the five-hour badge.
     */
    private fun refreshFiveHourBadge(
        fiveHourBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                fiveHourBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showFiveHourToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.FIVE_HOUR_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the ten-hour badge.
     */
    private fun refreshTenHourBadge(
        tenHourBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                tenHourBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    private fun showTenHourToast(fragment: StatsFragment, v: View) {
        Toast.makeText(fragment.activity, BadgeKeys.TEN_HOUR_TOAST, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same pattern for the FIREBASETITLE_7a badge; if that document exists it counts toward the 15
     * like any other badge.
     */
    private fun refreshExperiencedBadge(
        experiencedBadge: View,
        fragment: StatsFragment,
        task: Task<DocumentSnapshot>
    ) {
        if (task.isSuccessful) {
            val document = task.result
            if (document.exists()) {

                // Set the opacity of the badge to indicate completion
                experiencedBadge.alpha = 1f
                fragment.incrementBadgeCounter()
            }
        }
    }

    /**
     * Shows EXPERIENCED_TOAST on tap, whether or not the badge is earned.
     */
    private fun showExperiencedToast(fragment: StatsFragment, v: View) {
        Toast.makeText(
            fragment.activity,
            BadgeKeys.EXPERIENCED_TOAST,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Replaces whatever is in R.id.mainFrame with a fresh JournalFragment; nothing is added to the
     * back stack, so the back button does not return here through this transaction.
     */
    private fun openJournal(fragment: StatsFragment, v: View) {
        // If the fragment has no manager, every later step is skipped through ?. and nothing
        // happens.
        val fragmentManager: FragmentManager? = fragment.fragmentManager
        val fragmentTransaction = fragmentManager?.beginTransaction()
        fragmentTransaction?.replace(R.id.mainFrame, JournalFragment())
        fragmentTransaction?.commit()
    }

    /**
     * Shows total_sessions from the statistics document in the sessions view.
     */
    private fun updateSessionTracker() {
        val userId = userId
        val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
        badgesColRef?.document("A_Overall_Statistics")
            ?.get()
            ?.addOnSuccessListener { documentSnapshot ->
                val num = documentSnapshot.get("total_sessions") as? Long ?: return@addOnSuccessListener
                val numString = java.lang.Long.toString(num)
                sessionsTracker?.text = numString
            }
            ?.addOnFailureListener { e -> Log.e("Stats", "updateSessionTracker error", e) }
    }

    /**
     * Same read as updateSessionTracker, but for total_minutes and the minutes view.
     */
    private fun updateMinuteTracker() {
        val userId = userId
        val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
        badgesColRef?.document("A_Overall_Statistics")
            ?.get()
            ?.addOnSuccessListener { documentSnapshot ->
                // update minute tracker with total number of minutes
                val num = documentSnapshot.get("total_minutes") as? Long ?: return@addOnSuccessListener
                // For example, a stored 90 is shown as "90", with no conversion to hours.
                val numString = java.lang.Long.toString(num)
                minutesTracker?.text = numString
            }
            ?.addOnFailureListener { e -> Log.e("Stats", "updateMinuteTracker error", e) }
    }

    /**
     * Shows session_streak only when the streak_tracking flag is nonzero.
     */
    private fun updateStreakTracker() {
        val userId = userId
        val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
        badgesColRef?.document("A_Overall_Statistics")
            ?.get()
            ?.addOnSuccessListener { documentSnapshot ->
                // update streak tracker with the session streak while streak tracking is on
                val streakTracking = documentSnapshot.get("streak_tracking") as? Long ?: return@addOnSuccessListener
                // For example, streak_tracking 1 with session_streak 7 shows "7", while
                // streak_tracking 0 leaves the view untouched even if a streak is stored.
                if (streakTracking != 0L) {
                    val streak = documentSnapshot.get("session_streak") as? Long ?: return@addOnSuccessListener
                    val streakString = java.lang.Long.toString(streak)
                    streakTracker?.text = streakString
                }
            }
            ?.addOnFailureListener { e -> Log.e("Stats", "updateStreakTracker error", e) }
    }

    /**
     * Called once per badge document found to exist; Firestore callbacks run on the main thread,
     * so these increments do not overlap.
     */
    private fun incrementBadgeCounter() {
        count += 1
        Log.d("TAG", count.toString())
        val countString = count.toString()
        // Rewrites the visible count each time, so it climbs one step at a time as the reads
        // complete.
        badgeCounter?.text = countString
        // Reaching 15 badges checks whether the matching badge still has to be awarded
        if (count == 15 && !badgeEarned) {
            // count only ever grows by one, so with 14 badges already counted, the next found
            // document makes it exactly 15 and triggers this check once; later increments to 16 do
            // not.
            checkBadgeStatus(BadgeKeys.FIREBASETITLE_7a)
        }
    }

    /**
     * Handles only the FIREBASETITLE_7a and FIREBASETITLE_5a keys; any other key does nothing.
     */
    private fun awardBadge(badgeKeyName: String) {
        if (badgeKeyName == BadgeKeys.FIREBASETITLE_7a) {
            val sharedPreferences =
                activity?.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            // The awarded key is saved under badgeName in sharedPrefs before NewBadge is started.
            editor?.putString("badgeName", BadgeKeys.FIREBASETITLE_7a)
            editor?.apply()

            auth = FirebaseAuth.getInstance()
            // Taken fresh from FirebaseAuth, so if no user is signed in the Firestore write below
            // is skipped.
            val userId = auth.currentUser?.uid

            val completed = HashMap<String, Any>()
            // The flag is stored as the string "true", not as a boolean.
            completed["completed"] = "true"

            db = FirebaseFirestore.getInstance()
            val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
            // The merge keeps any other fields already in the document; the write is not awaited,
            // and its failure is not observed here.
            badgesColRef?.document(BadgeKeys.FIREBASETITLE_7a)?.set(completed, SetOptions.merge())

            // If the fragment is detached, the method returns after starting the write but before
            // opening NewBadge.
            val host = activity ?: return
            val badgeIntent = Intent(host, NewBadge::class.java)
            host.startActivity(badgeIntent)
        }
        // Same steps as the branch above, applied to the share badge key.
        if (badgeKeyName == BadgeKeys.FIREBASETITLE_5a) {
            val sharedPreferences =
                activity?.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
            val editor = sharedPreferences?.edit()
            editor?.putString("badgeName", BadgeKeys.FIREBASETITLE_5a)
            editor?.apply()

            auth = FirebaseAuth.getInstance()
            val userId = auth.currentUser?.uid

            val completed = HashMap<String, Any>()
            completed["completed"] = "true"

            db = FirebaseFirestore.getInstance()
            val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
            badgesColRef?.document(BadgeKeys.FIREBASETITLE_5a)?.set(completed, SetOptions.merge())

            val host = activity ?: return
            val badgeIntent = Intent(host, NewBadge::class.java)
            host.startActivity(badgeIntent)
        }
    }

    /**
     * Reads the FIREBASETITLE_7a document so the badge is awarded only when it is not there yet.
     */
    private fun checkBadgeStatus(badgeKeyName: String) {
        if (badgeKeyName == BadgeKeys.FIREBASETITLE_7a) {
            auth = FirebaseAuth.getInstance()
            // This overwrites the userId field with the current user, which the tracker methods
            // also read.
            userId = auth.currentUser?.uid
            db = FirebaseFirestore.getInstance()
            val badgesColRef = userId?.let { db.collection("Users").document(it).collection("Badges") }
            badgesColRef?.document(BadgeKeys.FIREBASETITLE_7a)?.get()?.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val document = task.result
                    // An existing document means the badge was already awarded, so it is only
                    // marked as earned.
                    if (document.exists()) {
                        badgeEarned = true
                    } else {
                        // A missing document leads to awardBadge; a failed read does neither, so a
                        // network error awards nothing.
                        awardBadge(BadgeKeys.FIREBASETITLE_7a)
                    }
                }
            }
        }
    }

}

/*
 * Builds the "other" tab: a fragment that inflates a menu layout, wires each row to a handler and
 * fills in a premium-dependent label, the app version and the signed-in email. Most handlers start
 * an activity directly, or first write a page key under "webPage" in the injected preferences so
 * WebPageView knows which page to show. Logout deletes the FCM token, then logs and signs out in
 * that callback, and also clears the review-request time and stored Braze attributes. The Android
 * lifecycle runs onCreate before onCreateView, so mAuth is set before the email line reads it.
 */
package com.zalverix.zalverix.other

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.analytics.AnalyticsManager
import app.analytics.FcmTokenManager
import app.analytics.InAppReviewManager
import app.analytics.ZalverixRemoteConfig

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalverix.zalverix.Zalverix
import com.zalverix.zalverix.subscription.UnlockAllContent
import com.zalverix.lumenateaa.R

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace

import braze.BrazeUserAttribute

import javax.inject.Inject

class OtherFragment : BaseFragment() {

    /**
     * Injected dependencies; reading a lateinit field before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var sharedPrefs : SharedPreferences
    @Inject
    lateinit var remoteConfig: ZalverixRemoteConfig
    @Inject
    lateinit var firebaseAuth: FirebaseAuth
    @Inject
    lateinit var db: FirebaseFirestore
    /**
     * Nullable, unlike the other injected fields, so every analytics call uses ?. and logging is
     * simply skipped when it is null.
     */
    @Inject
    @JvmField
    var analytics: AnalyticsManager? = null
    @Inject
    lateinit var fcmTokenManager: FcmTokenManager

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Taken from FirebaseAuth.getInstance() rather than the injected firebaseAuth; sign-out and
     * the email line both go through this instance.
     */
    private lateinit var mAuth: FirebaseAuth
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

        mAuth = FirebaseAuth.getInstance()
    }

    /**
     * Removes each Braze attribute entry from the "sharedPrefs" file by building its key from the
     * enum, so an attribute with key k maps to "BrazeUser.k". This local sharedPrefs shadows the
     * injected field, and nothing happens if the fragment has no context.
     */
    private fun clearBrazeUserData() {
        // Accessing the SharedPreferences file where Braze data is stored
        val sharedPrefs = context?.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)

        sharedPrefs?.let { sharedPrefs ->
            val editor = sharedPrefs.edit()

            // Iterate through each case in BrazeUserAttribute enum
            BrazeUserAttribute.values().forEach { attribute ->
                val key = "BrazeUser.${attribute.key}"
                // Only keys that are present are queued for removal, and all removals are written
                // in one apply().
                if (sharedPrefs.contains(key)) {
                    editor.remove(key)
                }
            }

            editor.apply()
        }
    }

    /**
     * Sign-out and the logout event run only when fcmTokenManager invokes the callback. The
     * review-time reset and Braze clearing run as soon as deleteFcmToken returns, without waiting
     * for that callback.
     */
    private fun logout() {
        // Sign out only once the FCM token has been deleted.
        fcmTokenManager.deleteFcmToken {
            analytics?.logLogout()
            mAuth.signOut()
        }

        // Clear the in-app review request time.
        val manager = InAppReviewManager(remoteConfig, sharedPrefs, db, firebaseAuth)
        manager.clearReviewRequestTime()

        clearBrazeUserData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is inflated without attaching it to the container, because the fragment
        // manager attaches the returned view.
        val view = inflater.inflate(R.layout.fragment_other, container, false)
        analytics?.logScreenView("other_fragment")

        val supportButton: LinearLayout = view.findViewById(R.id.supportButton)
        supportButton.setOnClickListener { view ->
            openIntercom(view)
        }

        val unlockAllContentLabel = view.findViewById<TextView>(R.id.unlockAllContentText)
        // The label is set once here, while openUnlockAllContent reads isPremium again at click
        // time, so the two can differ if the status changes while the view exists.
        if (Zalverix.isPremium) {
            unlockAllContentLabel.text = "Subscription Information"
        } else {
            unlockAllContentLabel.text = "Unlock All Content"
        }

        val logoutButton: View = view.findViewById(R.id.logoutText)
        logoutButton.setOnClickListener { view ->
            onLogoutClick(view)
        }

        val ourSupportersButton: View = view.findViewById(R.id.ourSupportersView)
        ourSupportersButton.setOnClickListener { view ->
            openSupporters(view)
        }

        val settingsButton: View = view.findViewById(R.id.settingsView)
        settingsButton.setOnClickListener { view ->
            openSettings(view)
        }

        val setReminderButton: View = view.findViewById(R.id.setReminderView)
        setReminderButton.setOnClickListener { view ->
            openSetReminder(view)
        }
    val scienceButton: View = view.findViewById(R.id.theScienceView)
        scienceButton.setOnClickListener { view ->
            openTheScience(view)
        }

        val testimonialsButton: View = view.findViewById(R.id.testimonialsView)
        testimonialsButton.setOnClickListener { view ->
            openTestimonials(view)
        }

        val aboutUsButton: View = view.findViewById(R.id.aboutUsView)
        aboutUsButton.setOnClickListener { view ->
            openAboutUs(view)
        }

        val termsButton: View = view.findViewById(R.id.termsView)
        termsButton.setOnClickListener { view ->
            openTerms(view)
        }

        val privacyButton: View = view.findViewById(R.id.privacyView)
        privacyButton.setOnClickListener { view ->
            openPrivacy(view)
        }

        val medicalRiskButton: View = view.findViewById(R.id.medicalRiskView)
        medicalRiskButton.setOnClickListener { view ->
            openMedicalRisk(view)
        }

        val faqButton: View = view.findViewById(R.id.frequentlyAskedQsView)
        faqButton.setOnClickListener { view ->
            openFaq(view)
        }

        val unlockAllContentButton: View = view.findViewById(R.id.unlockAllContentView)
        unlockAllContentButton.setOnClickListener { view ->
            openUnlockAllContent(view)
        }

        val joinCommunityButton: View = view.findViewById(R.id.joinCommunityView)
        joinCommunityButton.setOnClickListener { view ->
            openCommunity(view)
        }

        val rateAppButton: View = view.findViewById(R.id.rateAppView)
        rateAppButton.setOnClickListener { view ->
            openRateApp(view)
        }

        val shareWithFriendButton: View = view.findViewById(R.id.shareWithFriendView)
        shareWithFriendButton.setOnClickListener { view ->
            shareApp(view)
        }

        // The dev options row is hidden, so its listener is wired but cannot be reached by a tap
        // unless something makes the row visible.
        val devOptionsButton: View = view.findViewById(R.id.devOptionsView)
           devOptionsButton.visibility = View.GONE
            devOptionsButton.setOnClickListener { view ->
                openDevOptions(view)
            }

        // App Version text view
        val versionTextView = view.findViewById<TextView>(R.id.appversionText)
        versionTextView.text = "App Version " + "5.6.2"

        // Account Email
        val emailTextView = view.findViewById<TextView>(R.id.accountEmailText)
        // With no signed-in user, both currentUser and email resolve to null, and the elvis
        // fallback keeps the text from showing "null".
        val user = mAuth.currentUser
        val email = user?.email ?: ""
        // With no signed-in user or no email, the address after "Email Address:" is left blank.
        emailTextView.text = "Email Address: " + email

        return view
    }

    /**
     * Opens Intercom's Home space; Intercom must already be initialised elsewhere for client() to
     * be usable.
     */
    private fun presentIntercom() {
        Intercom.client().present(IntercomSpace.Home)
    }

    private fun openIntercom(view: View) { presentIntercom() }

    private fun onLogoutClick(view: View) { logout() }

    private fun openMedicalRisk(view: View) {
        val i = Intent(activity, EpilepsyPopUp::class.java)
        startActivity(i)
    }

    /**
     * Unlike the other web-page handlers, this one logs a screen view before storing the page key.
     */
    private fun openFaq(view: View) {
        analytics?.logScreenView("faq")
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // WebPageView reading the same preferences sees "faq" when it starts.
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "faq")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openUnlockAllContent(view: View) {
        // Premium users go to subscription details. Everyone else goes to the paywall, which is
        // told it was opened from settings through the "STARTED_FROM_KEY" extra.
        if (Zalverix.isPremium) {
            val i = Intent(activity, SubscriptionInformation::class.java)
            startActivity(i)
        } else {
            val i = Intent(activity, UnlockAllContent::class.java)
            i.putExtra("STARTED_FROM_KEY", UnlockAllContent.StartedFrom.STARTED_FROM_SETTINGS.value)
            startActivity(i)
        }
    }

    private fun openCommunity(view: View) {
        analytics?.logScreenView("zalverix_community")
        val url = "https://community.mindglow.example/groups/members"
        // An implicit VIEW intent lets any installed browser handle the link; startActivity throws
        // ActivityNotFoundException if none can.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    private fun openRateApp(view: View) {
        val url = "https://play.google.com/store/apps/details?id=com.zalverix.lumenateaa"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        startActivity(i)
    }

    /**
     * Logs the share and stores the flag before the chooser opens, so both happen even if the user
     * then cancels.
     */
    private fun shareApp(view: View) {
        // Log analytics event
        analytics?.logShareSuccessful("settings")

        // Set app shared to true in shared preferences
        var editor = sharedPrefs?.edit()
        // The flag is saved as the string "true", not a boolean, so a reader must use getString.
        editor?.putString("appShared", "true")
        editor?.apply()

        // A plain-text SEND intent wrapped in a chooser shows the system picker every time instead
        // of reusing a default sharing app.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "I've just been exploring my subconscious with Mindglow's psychedelic meditation app and think you would love it! https://share.mindglow.example/app"
        )
        startActivity(
            Intent.createChooser(
                intent,
                "Share the Mindglow App with someone who will love it"
            )
        )
    }

    private fun openDevOptions(view: View) {
        val i = Intent(activity, DevOptionsActivity::class.java)
        startActivity(i)
    }

    /**
     * Each of the web-page handlers below differs only in the page key written under "webPage"
     * before WebPageView starts, so a new page needs a new key that WebPageView understands.
     */
    private fun openSupporters(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "supporters")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openSettings(view: View) {
        val i = Intent(activity, Settings::class.java)
        startActivity(i)
    }

    private fun openSetReminder(view: View) {
        // Reminders are set up through the PopSetupStreak activity, with no extras passed.
        val intent = Intent(activity, PopSetupStreak::class.java)
        startActivity(intent)
    }

    private fun openTheScience(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "theScience")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openTestimonials(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "testimonials")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openAboutUs(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "aboutUs")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openTerms(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "terms")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    private fun openPrivacy(view: View) {
        var editor = sharedPrefs?.edit()
        editor?.putString("webPage", "privacy")
        editor?.apply()
        val i = Intent(activity, WebPageView::class.java)
        startActivity(i)
    }

    /**
     * Empty companion object, so there is no factory here that fills the "param1" and "param2"
     * arguments read in onCreate.
     */
    companion object
}

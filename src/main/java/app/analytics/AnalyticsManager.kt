/*
 * Sends analytics events and user-profile values to Mixpanel, Firebase Analytics, Braze, Adjust,
 * RevenueCat and a Firestore profile document for the signed-in Firebase user. Most public log
 * methods build a Mixpanel JSONObject and a Firebase Bundle with the same keys, track both, then
 * flush Mixpanel. Many of them also call identifyUser, which re-identifies the user and starts
 * asynchronous Firestore reads of badges and communication preferences. Those reads report back
 * through success listeners that write Mixpanel people properties, super properties and profile
 * fields after the calling method has returned. Profile writes use merge, so each call touches
 * only its own field, and every Firestore read or write is skipped when no user is signed in.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import braze.BrazeAttributeWriter
import braze.BrazeUserAttribute
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.revenuecat.purchases.Purchases
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Keeps no user state of its own: who the user is comes from firebaseAuth.currentUser on each
 * call, so every result depends on the sign-in state at the moment of the call.
 */
class AnalyticsManager(
    private val mixpanel: MixpanelAPI,
    private var firebaseAnalytics: FirebaseAnalytics,
    private var firebaseAuth: FirebaseAuth,
    private var db: FirebaseFirestore,
    private val adjustManager: AdjustTracker,
) {
    /**
     * Merges one boolean field into Profiles/{uid}. When nobody is signed in, the write is skipped
     * without any log line, unlike setProfileString.
     */
    private fun setProfileBoolean(
        field: String,
        value: Boolean,
    ) {
        firebaseAuth.currentUser?.uid?.let { uid ->
            db
                .collection(ProfilesCollectionKey)
                .document(uid)
                .set(hashMapOf(field to value), SetOptions.merge())
        }
    }

    /**
     * Does the same merge write as setProfileBoolean for an Int value, used for counters such as
     * Sessions_Completed and Total_Time.
     */
    private fun setProfileInt(
        field: String,
        value: Int,
    ) {
        firebaseAuth.currentUser?.uid?.let { uid ->
            db
                .collection(ProfilesCollectionKey)
                .document(uid)
                .set(hashMapOf(field to value), SetOptions.merge())
        }
    }

    /**
     * Accepts null, and because the map is typed Any? a null value is written as the field's value
     * rather than dropped. The early return below logs at info level when no one is signed in.
     */
    private fun setProfileString(
        field: String,
        value: String?,
    ) {
        val user = firebaseAuth.currentUser
        if (user == null) {
            Timber.tag(TAG).i("User logged out, not setting profile")
            return
        }

        // SetOptions.merge() keeps every other field of the profile document; without it, this set
        // would replace the whole document with the single field.
        db
            .collection(ProfilesCollectionKey)
            .document(user.uid)
            .set(hashMapOf<String, Any?>(field to value), SetOptions.merge())
    }

    /**
     * Derives two opt-in flags from whether a document keyed by the user's email exists in each
     * communication collection: present means true and absent means false. The two reads run
     * independently, so one flag can update while the other read fails. Each result goes to
     * Mixpanel people, the Firestore profile and a super property. Nothing happens when nobody is
     * signed in or the user has no email.
     */
    private fun updateCommunicationPreferences() {
        firebaseAuth.currentUser?.email?.let { email ->
            val relevantCommunicationsCollectionKey = "Communication - Relevant"
            val marketingCommunicationsCollectionKey = "Communication - Marketing"

            val relevantCommunicationsCollectionRef = db.collection(relevantCommunicationsCollectionKey)
            val marketingCommunicationsCollectionRef = db.collection(marketingCommunicationsCollectionKey)

            val relevantDocRef = relevantCommunicationsCollectionRef.document(email)
            val marketingDocRef = marketingCommunicationsCollectionRef.document(email)

            // The result arrives later on a listener. The flush inside sendMixpanelProperties
            // sends both the people property and the super property set in this callback.
            marketingDocRef
                .get()
                .addOnSuccessListener { marketingSnapshot ->
                    if (marketingSnapshot.exists()) {
                        mixpanel.people.set("Marketing_Communications", true)
                        setProfileBoolean("Marketing_Communications", true)
                        val properties = JSONObject()
                        properties.put("marketing_communications", true)
                        sendMixpanelProperties(properties)
                    } else {
                        mixpanel.people.set("Marketing_Communications", false)
                        setProfileBoolean("Marketing_Communications", false)
                        val properties = JSONObject()
                        properties.put("marketing_communications", false)
                        sendMixpanelProperties(properties)
                    }
                }.addOnFailureListener { e ->
                    Log.e("AnalyticsManager", "error while setting marketing preferences", e)
                }

            // Runs independently of the marketing read above; neither waits for the other.
            relevantDocRef
                .get()
                .addOnSuccessListener { relevantSnapshot ->
                    if (relevantSnapshot.exists()) {
                        mixpanel.people.set("Relevant_Communications", true)
                        setProfileBoolean("Relevant_Communications", true)
                        val properties = JSONObject()
                        properties.put("relevant_communications", true)
                        sendMixpanelProperties(properties)
                    } else {
                        mixpanel.people.set("Relevant_Communications", false)
                        setProfileBoolean("Relevant_Communications", false)
                        val properties = JSONObject()
                        properties.put("relevant_communications", false)
                        sendMixpanelProperties(properties)
                    }
                }.addOnFailureListener { e ->
                    Log.e("AnalyticsManager", "error while setting essential communications preferences", e)
                }
        }
    }

    /**
     * Rebuilds the badge list from the Users/{uid}/Badges subcollection by checking sixteen fixed
     * document ids, each mapped to a short code. badgeList and properties are created once here
     * and shared by all sixteen fetchBadge callbacks, which append to them as reads succeed. The
     * final contents therefore settle only after every read has returned. Without a signed-in user
     * nothing is read and nothing changes.
     */
    private fun updateBadges() {
        val badgeList = JSONArray()
        val properties = JSONObject()
        val user = firebaseAuth.currentUser
        if (user != null) {
            val userCollectionRef = db.collection(UserCollectionKey)
            val userDocRef = userCollectionRef.document(user.uid)
            val badgesCollectionRef = userDocRef.collection(BadgesCollectionKey)
            // The first string is the Firestore document id and the second is the code stored in
            // Mixpanel. Adding a badge means adding a line here with both.
            fetchBadge(badgesCollectionRef, badgeList, properties, "taking_your_first_steps", "1a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "demo_experience", "2a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "session_logging", "2b")
            fetchBadge(badgesCollectionRef, badgeList, properties, "education_setting", "3a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "education_intention", "3b")
            fetchBadge(badgesCollectionRef, badgeList, properties, "education_experience", "3c")
            fetchBadge(badgesCollectionRef, badgeList, properties, "education_integration", "3d")
            fetchBadge(badgesCollectionRef, badgeList, properties, "guided_session", "4a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "open_session", "4b")
            fetchBadge(badgesCollectionRef, badgeList, properties, "sleep_session", "4c")
            fetchBadge(badgesCollectionRef, badgeList, properties, "share_friend", "5a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "personal_journal", "5b")
            fetchBadge(badgesCollectionRef, badgeList, properties, "one_hour_sessions", "6a")
            fetchBadge(badgesCollectionRef, badgeList, properties, "five_hour_sessions", "6b")
            fetchBadge(badgesCollectionRef, badgeList, properties, "ten_hour_sessions", "6c")
            fetchBadge(badgesCollectionRef, badgeList, properties, "experienced", "7a")
        }
    }

    /**
     * Reads one badge document and, only if it exists, appends its code to the shared list and
     * pushes the list so far. Missing badges and failed reads leave the shared state untouched, so
     * this path only ever adds badges.
     */
    private fun fetchBadge(
        badgesCollectionRef: CollectionReference,
        badgeList: JSONArray,
        properties: JSONObject,
        badge: String,
        number: String,
    ) {
        badgesCollectionRef
            .document(badge)
            .get()
            .addOnSuccessListener { result ->
                if (result.exists()) {
                    // Codes are appended in the order the reads complete, which may differ from
                    // the call order; for example, if 2a returns before 1a, the list becomes [2a,
                    // 1a].
                    badgeList.put(number)
                    // union merges the list into the people property without duplicating values
                    // already present, so re-sending the growing list on each hit adds only the
                    // new code.
                    mixpanel.people?.union("Badges", badgeList)

                    try {
                        // accumulate stores the first code as a plain string and turns the key
                        // into an array on later calls. After 1a the value is "1a"; after 2a it is
                        // ["1a","2a"].
                        properties.accumulate("badge_list", number)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // Registers the same shared object each time, so the super property carries
                    // every badge found so far in this pass.
                    mixpanel.registerSuperProperties(properties)
                    mixpanel.flush()
                }
            }.addOnFailureListener { e ->
                Log.e("AnalyticsManager", "error while getting badges", e)
            }
    }

    /**
     * Registers the given properties as Mixpanel super properties and flushes them.
     */
    private fun sendMixpanelProperties(properties: JSONObject) {
        // Mixpanel stores super properties and attaches them to every later tracked event, so a
        // value set here travels with later events until it is overwritten or cleared by reset().
        try {
            mixpanel.registerSuperProperties(properties)
            mixpanel.flush()
        } catch (e: JSONException) {
            Log.e("AnalyticsManager", "Mixpanel property update json exception", e)
        } catch (e: Exception) {
            Log.e("AnalyticsManager", "Mixpanel property update error", e)
        }
    }

    /**
     * Re-establishes who the user is across services and refreshes derived profile data. It reads
     * the Firebase uid and email, identifies Mixpanel events and people with the uid, and logs
     * RevenueCat in when a uid exists. It then mirrors email and distinct id into Mixpanel people
     * and the Firestore profile and starts the badge and communication reads. Each call issues
     * sixteen badge reads plus up to two preference reads.
     */
    private fun identifyUser() {
        val user = firebaseAuth.currentUser
        val uid = user?.uid

        // identify ties later tracked events to the uid; people.identify does the same for
        // people-property updates.
        mixpanel.identify(uid)

        mixpanel.people?.identify(uid)

        // RevenueCat login is skipped when uid is null.
        uid?.let { userId ->
            Purchases.sharedInstance.logIn(userId)
        }

        val email = firebaseAuth.currentUser?.email

        mixpanel.people.set("\$email", email)

        mixpanel.people.set("\$distinct_id", uid)

        // These writes return early when nobody is signed in, so a logged-out call updates only
        // Mixpanel.
        setProfileString("\$email", email)

        setProfileString("\$distinct_id", uid)

        // Both calls only start reads; the flush below runs before their listeners fire, and the
        // listeners flush their own results.
        updateBadges()

        updateCommunicationPreferences()

        flushMixpanel()
    }

    /**
     * Records the updated sessions completed count
     */
    private fun logSessionsCompleted(
        updatedSessionsCompleted: Int,
        context: Context,
    ) {
        val sessionsEventName = "sessions_completed"
        val properties = JSONObject()
        properties.put(sessionsEventName, updatedSessionsCompleted)
        // Mixpanel gets the count as the lower-case super property sessions_completed, while the
        // Firestore profile field is Sessions_Completed. The two names differ in case and are
        // written independently.
        sendMixpanelProperties(properties)
        // Braze is updated only when it has a current user; otherwise this step is skipped and the
        // other two writes still happen.
        Braze.getInstance(context).currentUser?.let { user ->
            BrazeAttributeWriter.setIntAttribute(user, context, updatedSessionsCompleted, BrazeUserAttribute.sessionsCompletedCount)
        }

        // Firestore profile field
        val firstSessionsEventName = "Sessions_Completed"
        setProfileInt(firstSessionsEventName, updatedSessionsCompleted)
    }

    /**
     * Writes the combined time to the Firestore profile as Total_Time, to Braze and to a
     * total_time super property, in that order.
     */
    private fun logTotalTime(
        totalTime: Int,
        context: Context,
    ) {
        val firstSessionsEventName = "Total_Time"
        setProfileInt(firstSessionsEventName, totalTime)

        Braze.getInstance(context).currentUser?.let { user ->
            BrazeAttributeWriter.setIntAttribute(user, context, totalTime, BrazeUserAttribute.totalTime)
        }

        val sessionsEventName = "total_time"
        val properties = JSONObject()
        properties.put(sessionsEventName, totalTime)
        sendMixpanelProperties(properties)
    }

    /**
     * Offer code applied event on Mixpanel and Firebase.
     *
     * @param offerCode String value of the offer code applied
     */
    fun logOfferCodeApplied(offerCode: String) {
        val properties = JSONObject()

        try {
            properties.put("offer_code", offerCode)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - offer code applied analytics")
        }

        // Mixpanel gets the event first, then identification and flush(). The Firebase event is sent
        // last.
        mixpanel.track("offerCodeApplied", properties)
        identifyUser()
        flushMixpanel()

        val params =
            Bundle().apply {
                putString("offer_code", offerCode)
            }
        firebaseAnalytics.logEvent("offerCodeApplied", params)
    }

    /**
     * Offer code submitted event on Mixpanel and Firebase.
     *
     * @param offerCode String value of the offer code submitted
     */
    fun logOfferCodeSubmitted(offerCode: String) {
        val properties = JSONObject()

        try {
            properties.put("offer_code", offerCode)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - offer code submitted analytics")
        }

        mixpanel.track("offerCodeSubmitted", properties)
        identifyUser()
        flushMixpanel()

        val params =
            Bundle().apply {
                putString("offer_code", offerCode)
            }
        firebaseAnalytics.logEvent("offerCodeSubmitted", params)
    }

    /**
     * The method is stored both as an event property and as the Sign Up Method people property, so
     * a login overwrites whatever sign-up recorded there. identifyIfLoggedIn runs first so the
     * login event is tracked under the signed-in uid.
     */
    fun logLogin(method: String?) {
        identifyIfLoggedIn()

        val properties = JSONObject()
        try {
            properties.put("method", method)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("login", properties)

        mixpanel.people.set("Sign Up Method", method)
        flushMixpanel()

        val params =
            Bundle().apply {
                putString("method", method)
            }
        firebaseAnalytics.logEvent("login", params)
        adjustManager.trackEvent(AdjustTracker.EventToken.LOG_IN)
    }

    /**
     * The event is tracked before reset(), which clears Mixpanel's stored identity and super
     * properties, so log_out is still recorded for the departing user. The flush after reset sends
     * it.
     */
    fun logLogout() {
        val properties = JSONObject()
        try {
            properties.put("log_out_location", "settings")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("log_out", properties)

        val params =
            Bundle().apply {
                putString("log_out_location", "settings")
            }
        firebaseAnalytics.logEvent("log_out", params)

        mixpanel.reset()
        flushMixpanel()
    }

    /**
     * Records a session. It first writes the running totals through logSessionsCompleted and
     * logTotalTime, then sends an experience_logged event with the same keys to Mixpanel and
     * Firebase, an Adjust event, a reduced Braze custom event and finally identifyUser. Because
     * the totals are registered as super properties first, they are already attached when
     * experience_logged is tracked.
     */
    fun logExperience(
        sessionTitle: String,
        sessionType: String,
        sessionProgress: Int,
        localTime: Int,
        sessionDurationChoice: String,
        audioDuration: Long,
        phoneManufacturerAndModel: String,
        sessionsCompleted: Int,
        firestoreSessionTime: Int,
        firestoreBonusTime: Int,
        context: Context,
    ) {
        logSessionsCompleted(sessionsCompleted, context)

        // Session and bonus time are summed before recording; for example, 1200 + 300 gives a
        // Total_Time of 1500.
        val allSessionsTime = firestoreSessionTime + firestoreBonusTime
        logTotalTime(allSessionsTime, context)

        // Converts a percentage into the part of the audio played, in the units of audioDuration:
        // progress 75 of a 600 duration gives 75 * 600 / 100 = 450. The product is Long because
        // audioDuration is Long, and the division truncates, so progress 33 of a 10 duration gives
        // 3.
        val completionSeconds = (sessionProgress * audioDuration / 100).toInt()

        val properties = JSONObject()
        try {
            properties.put("session_title", sessionTitle)
            properties.put("session_type", sessionType)
            properties.put("completion_100", sessionProgress)
            properties.put("local_time", localTime)
            properties.put("session_choice", sessionDurationChoice)
            properties.put("audio_duration", audioDuration)
            properties.put("phone_model", phoneManufacturerAndModel)
            properties.put("audio_completion", completionSeconds)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "exception setting up mixpanel properties")
        }

        mixpanel.track("experience_logged", properties)
        flushMixpanel()

        val params =
            Bundle().apply {
                putString("session_title", sessionTitle)
                putString("session_type", sessionType)
                putInt("completion_100", sessionProgress)
                putInt("local_time", localTime)
                putString("session_choice", sessionDurationChoice)
                putLong("audio_duration", audioDuration)
                putString("phone_model", phoneManufacturerAndModel)
                putInt("audio_completion", completionSeconds)
            }

        firebaseAnalytics.logEvent("experience_logged", params)
        adjustManager.trackEvent(AdjustTracker.EventToken.EXPERIENCE_LOGGED)

        val brazeInstance = Braze.getInstance(context)

        // Braze receives only the title and the completion percentage, not the full property set
        // sent to the other services.
        val exampleProps =
            JSONObject()
                .put("session_title", sessionTitle)
                .put("completion_100", sessionProgress)
        val exampleBrazeProperties = BrazeProperties(exampleProps)
        brazeInstance.logCustomEvent("experience_logged", exampleBrazeProperties)

        // Runs last, after every service has already received the event.
        identifyUser()
    }

    fun logPaywallShown(
        paywallPlacementVariant: ExperimentsManager.PaywallPlacementVariant,
        paywallTriggeredFrom: String,
        productsDisplayed: String,
    ) {
        val properties = JSONObject()
        try {
            // Mixpanel and Firebase both receive the variant's numeric value rather than its name.
            properties.put("paywall_placement_ab_0523", paywallPlacementVariant.value)
            properties.put("location", paywallTriggeredFrom)
            properties.put("products_displayed", productsDisplayed)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mixpanel.track("paywallShown", properties)
        flushMixpanel()
        Timber.tag(TAG).d("paywallShownEvent: $properties")
        val params =
            Bundle().apply {
                putLong("paywall_placement_ab_0523", paywallPlacementVariant.value)
                putString("location", paywallTriggeredFrom)
                putString("products_displayed", productsDisplayed)
            }
        firebaseAnalytics.logEvent("paywallShown", params)
    }

    /**
     * Sends the temperature level as temp_level to Mixpanel and Firebase, re-identifying and
     * flushing between the two.
     */
    fun logTemperatureWarning(tempLevel: Int) {
        val properties = JSONObject()
        try {
            properties.put("temp_level", tempLevel)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - freeTrialEligibility analyics events props.put()")
        }
        mixpanel.track("temperature_warning", properties)
        identifyUser()
        flushMixpanel()
        val params =
            Bundle().apply {
                putInt("temp_level", tempLevel)
            }
        firebaseAnalytics.logEvent("temperature_warning", params)
    }

    /**
     * The whole body sits in one try, so a failure at any step, including identifyUser, is logged
     * and the remaining steps are skipped. Listeners started by identifyUser report their failures
     * separately.
     */
    fun logProductsDisplayed(description: String) {
        try {
            val properties = JSONObject()
            properties.put("product_id", description)

            mixpanel.track("productsDisplayed", properties)

            // flushMixpanel only calls mixpanel.flush(), so the direct flush() calls in these methods
            // behave the same way.
            val params = Bundle()
            params.putString("product_id", description)

            firebaseAnalytics.logEvent("productsDisplayed", params)

            identifyUser()
            mixpanel.flush()

            Timber.tag(TAG).d("productsDisplayed fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging productsDisplayed")
        }
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null name or id is
     * absent from the Mixpanel event, while the Bundle holds it as null.
     */
    fun logNotificationTapped(
        notificationName: String?,
        notificationId: String?,
    ) {
        val properties = JSONObject()
        try {
            properties.put("notification_name", notificationName)
            properties.put("notification_id", notificationId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("push_notification_tapped", properties)
        val params =
            Bundle().apply {
                putString("notification_name", notificationName)
                putString("notification_id", notificationId)
            }
        firebaseAnalytics.logEvent("push_notification_tapped", params)
        flushMixpanel()
    }

    /**
     * Follows the same track, Firebase, flush pattern with a single nullable description.
     */
    fun logReminderSet(reminderDesc: String?) {
        val properties = JSONObject()
        try {
            properties.put("reminder_desc", reminderDesc)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("reminder_set", properties)
        val params =
            Bundle().apply {
                putString("reminder_desc", reminderDesc)
            }
        firebaseAnalytics.logEvent("reminder_set", params)
        flushMixpanel()
    }

    /**
     * Follows the same pattern as logProductsDisplayed. Every screen view also triggers a full
     * identifyUser with its badge and preference reads.
     */
    fun logScreenView(screenName: String) {
        try {
            val properties = JSONObject()
            properties.put("screen_name", screenName)

            mixpanel.track("screen_view_event", properties)

            val params = Bundle()
            params.putString("screen_name", screenName)

            firebaseAnalytics.logEvent("screen_view_event", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("screen_view_event fired: screen_name = $screenName")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging screen event")
        }
    }

    /**
     * Records how the user says they are feeling, together with the time spent on the screen.
     * */
    fun logExpectationsFeeling(
        feelingName: String,
        secondsOnScreen: Int,
    ) {
        Timber.tag(TAG).i("sendExpectationsManagementHowYoureFeelingEvent >> feelingName = $feelingName secondsOnScreen = $secondsOnScreen")

        val properties = JSONObject()
        try {
            properties.put("feedback_type", "how_are_you_feeling_dl")
            properties.put("how_are_you", feelingName)
            properties.put("dwell_time", secondsOnScreen)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e)
        }

        mixpanel.track("feedbackGiven", properties)
        flushMixpanel()
        val params =
            Bundle().apply {
                putString("feedback_type", "how_are_you_feeling_dl")
                putString("how_are_you", feelingName)
                putInt("dwell_time", secondsOnScreen)
            }
        firebaseAnalytics.logEvent("feedbackGiven", params)
    }

    /**
     * Both counts are Long and go to Firebase through putLong under the same key names as the
     * Mixpanel event.
     */
    fun logAppRating(
        sessionCount: Long,
        daysSinceLastShown: Long,
    ) {
        val properties = JSONObject()
        try {
            properties.put("android_app_rating_sessions_completed", sessionCount)
            properties.put("android_app_rating_days_since", daysSinceLastShown)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("appRatingRequested", properties)
        flushMixpanel()
        val params =
            Bundle().apply {
                putLong("android_app_rating_sessions_completed", sessionCount)
                putLong("android_app_rating_days_since", daysSinceLastShown)
            }
        firebaseAnalytics.logEvent("appRatingRequested", params)
    }

    /**
     * Unlike most log methods, this sends no Firebase event. The session name is also added to the
     * Favourites people list through setFavourites.
     */
    fun logFavouriteSession(
        favSessionName: String?,
        favTapLocation: String?,
    ) {
        val properties = JSONObject()
        try {
            properties.put("fav_session_name", favSessionName)
            properties.put("fav_tap_location", favTapLocation)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("favourite_session", properties)
        setFavourites(favSessionName)
        flushMixpanel()
    }

    /**
     * removeFavourite does not flush on its own, so the flush at the end of this method sends both
     * the event and the list change.
     */
    fun logUnfavouriteSession(unfavSessionName: String?) {
        val properties = JSONObject()
        try {
            properties.put("unfav_session_name", unfavSessionName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("unfavourite_session", properties)
        removeFavourite(unfavSessionName)
        flushMixpanel()
    }

    /**
     * Stores the flag only as a Mixpanel people property; nothing is written to Firestore.
     */
    fun setHomescreenWelcome(homescreenWelcome: Boolean) {
        mixpanel.people.set("homescreen_welcome_journey_0422", homescreenWelcome)
        flushMixpanel()
    }

    /**
     * A null status is passed straight to people.set.
     */
    fun setSleepFreeAb(subscriptionStatus: Boolean?) {
        mixpanel.people.set("AB_sleep_free_0122", subscriptionStatus)
        flushMixpanel()
    }

    /**
     * welcome_email_0122 goes to both Mixpanel and Firestore, while sign_up_local_time is written
     * only to Firestore.
     */
    fun setSignUpDetails(
        welcomeEmailValue: Int,
        signUpLocalTime: Int,
    ) {
        mixpanel.people.set("welcome_email_0122", welcomeEmailValue)
        setProfileInt("welcome_email_0122", welcomeEmailValue)
        setProfileInt("sign_up_local_time", signUpLocalTime)
        flushMixpanel()
    }

    /**
     * Writes the same value to Mixpanel people, the Firestore profile and a super property; the
     * first two use Subscription_Renewal and the super property uses the lower-case key.
     */
    fun setSubscriptionRenewal(subscriptionRenewal: Boolean) {
        mixpanel.people.set("Subscription_Renewal", subscriptionRenewal)
        setProfileBoolean("Subscription_Renewal", subscriptionRenewal)
        val properties = JSONObject()
        properties.put("subscription_renewal", subscriptionRenewal)
        sendMixpanelProperties(properties)
    }

    /**
     * A null status is stored as a null field in Firestore through setProfileString and as a null
     * super property value.
     */
    fun setSubscriptionStatus(subscriptionStatus: String?) {
        mixpanel.people.set("Subscription_Status", subscriptionStatus)
        setProfileString("Subscription_Status", subscriptionStatus)
        val properties = JSONObject()
        properties.put("subscription_status", subscriptionStatus)
        sendMixpanelProperties(properties)
    }

    /**
     * displayLanguage gives the default locale's language name for display, for example English
     * for an en locale. Mixpanel receives firstName as both $first_name and $name, while Firestore
     * receives only $name.
     */
    fun setUserLocaleProfile(
        firstName: String?,
        completeEpilepsy: Boolean,
        completeEpilepsyDateTime: String?,
    ) {
        mixpanel.people.set("Language", Locale.getDefault().displayLanguage)
        // Mixpanel is handed the TimeZone object, while Firestore receives its toString() form.
        mixpanel.people.set("Time_Zone", TimeZone.getDefault())
        mixpanel.people.set("\$first_name", firstName)
        mixpanel.people.set("\$name", firstName)
        setProfileString("Language", Locale.getDefault().displayLanguage)
        setProfileString("Time_Zone", TimeZone.getDefault().toString())
        setProfileString("\$name", firstName)
        setEpilepsyCompleted(completeEpilepsy, completeEpilepsyDateTime)
        flushMixpanel()
    }

    /**
     * The share method is recorded under the key location in both payloads.
     */
    fun logShareSuccessful(sharedMethod: String?) {
        val properties = JSONObject()
        try {
            properties.put("location", sharedMethod)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("share_successful", properties)
        val params =
            Bundle().apply {
                putString("location", sharedMethod)
            }
        firebaseAnalytics.logEvent("share_successful", params)
        identifyUser()
        flushMixpanel()
    }

    /**
     * Each experiment variant is sent as its enum ordinal, so reordering the constants of those
     * enums changes the numbers recorded for existing variants; for example, the third constant is
     * sent as 2.
     */
    fun logSignUp(
        method: String?,
        expectationsManagementVariant: ExperimentsManager.ExpectationVariant,
        paywallViewAllPlansVariantAB0124: ExperimentsManager.PaywallViewAllPlansVariant,
        aiIntentionVariantAB0823: ExperimentsManager.AiFeaturesVariant,
        androidPositionVariantAB0424: ExperimentsManager.PositionEducationVariant,
        context: Context,
    ) {
        identifyIfLoggedIn()
        val properties = JSONObject()
        try {
            properties.put("method", method)
            properties.put("expectation_management_android_abc_0423", expectationsManagementVariant.ordinal)
            properties.put("paywall_view_all_plans_android_ab_0124", paywallViewAllPlansVariantAB0124.ordinal)
            properties.put("android_ai_features_0823", aiIntentionVariantAB0823.ordinal)
            properties.put("android_position_education_0424", androidPositionVariantAB0424.ordinal)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("sign_up", properties)

        // The timestamp is formatted in UTC with a fixed US locale, so the digits and field order
        // do not depend on device settings; the time part after the T reads like 14:05:09.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("UTC")
        val createdProperty = JSONObject()
        try {
            createdProperty.put("time-example", sdf.format(Date()))
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Time formatting exception")
        }

        // $created receives a JSON object wrapping the timestamp rather than the timestamp string
        // itself.
        mixpanel.people.set("\$created", createdProperty)

        mixpanel.people.set("Sign Up Method", method)
        val params =
            Bundle().apply {
                putString("method", method)
                putInt("expectation_management_android_abc_0423", expectationsManagementVariant.ordinal)
                putInt("paywall_view_all_plans_android_ab_0124", paywallViewAllPlansVariantAB0124.ordinal)
                putInt("android_ai_features_0823", aiIntentionVariantAB0823.ordinal)
                putInt("android_position_education_0424", androidPositionVariantAB0424.ordinal)
            }
        firebaseAnalytics.logEvent("sign_up", params)
        flushMixpanel()

        val brazeInstance = Braze.getInstance(context)
        brazeInstance.logCustomEvent("sign_up")

        adjustManager.trackEvent(AdjustTracker.EventToken.SIGN_UP)
    }

    fun logSkipBackward(skipBackTime: Long) {
        val properties = JSONObject()
        try {
            properties.put("skip_backward_time", skipBackTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("skip_backward", properties)
        val params =
            Bundle().apply {
                putLong("skip_backward_time", skipBackTime)
            }
        firebaseAnalytics.logEvent("skip_backward", params)
        flushMixpanel()
    }

    /**
     * This Int overload sends variant as a number to both services, while the String overload
     * sends it as text under the same event name and keys.
     */
    fun logAbTestExposureInt(
        ab_test_name: String,
        variant: Int,
    ) {
        try {
            val properties = JSONObject()
            properties.put("ab_test_name", ab_test_name)
            properties.put("variant", variant)

            mixpanel.track("abTestExposure", properties)
            val params =
                Bundle().apply {
                    putString("ab_test_name", ab_test_name)
                    putInt("variant", variant)
                }
            firebaseAnalytics.logEvent("abTestExposure", params)
            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("abTestExposure fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging abTestExposure")
        }
    }

    fun logSkipForward(skipForwardTime: Long) {
        val properties = JSONObject()
        try {
            properties.put("skip_forward_time", skipForwardTime)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("skip_forward", properties)
        val params =
            Bundle().apply {
                putLong("skip_forward_time", skipForwardTime)
            }
        firebaseAnalytics.logEvent("skip_forward", params)
        flushMixpanel()
    }

    fun logAbTestExposure(
        ab_test_name: String,
        variant: String,
    ) {
        try {
            val properties = JSONObject()
            properties.put("ab_test_name", ab_test_name)
            properties.put("variant", variant)

            mixpanel.track("abTestExposure", properties)
            val params =
                Bundle().apply {
                    putString("ab_test_name", ab_test_name)
                    putString("variant", variant)
                }
            firebaseAnalytics.logEvent("abTestExposure", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("abTestExposure fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging abTestExposure")
        }
    }

    /**
     * Uses the same try-wrapped pattern; userMessagesSent is sent as an Int in both payloads.
     */
    fun logSuggestionShown(
        session_title: String,
        location: String,
        suggestion_type: String,
        userMessagesSent: Int,
    ) {
        try {
            val properties = JSONObject()
            properties.put("session_title", session_title)
            properties.put("suggestion_type", suggestion_type)
            properties.put("location", location)
            properties.put("user_messages_sent", userMessagesSent)

            mixpanel.track("suggestionShown", properties)
            val params =
                Bundle().apply {
                    putString("session_title", session_title)
                    putString("suggestion_type", suggestion_type)
                    putString("location", location)
                    putInt("user_messages_sent", userMessagesSent)
                }
            firebaseAnalytics.logEvent("suggestionShown", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("suggestionShown fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging suggestionShown event")
        }
    }

    /**
     * Records the flag to Mixpanel people and the Firestore profile without flushing;
     * setUserLocaleProfile flushes after calling it.
     */
    fun setEpilepsyCompleted(
        completeEpilepsy: Boolean,
        completeEpilepsyDateTime: String?,
    ) {
        mixpanel.people.set("Epilepsy_Completed", completeEpilepsy)
        setProfileBoolean("Epilepsy_Completed", completeEpilepsy)
    }

    /**
     * union ignores names already in the list, so favouriting the same session twice leaves one
     * entry.
     */
    fun setFavourites(favSessionName: String?) {
        val sessionList = JSONArray()
        sessionList.put(favSessionName)
        mixpanel.people?.union("Favourites", sessionList)
        flushMixpanel()
    }

    fun removeFavourite(unfavSessionName: String?) {
        mixpanel.people?.remove("Favourites", unfavSessionName)
    }

    /**
     * Every flush that is not a direct mixpanel.flush() call goes through here.
     */
    private fun flushMixpanel() {
        mixpanel.flush()
    }

    /**
     * Stores attribution as super properties so every later Mixpanel event carries the network,
     * campaign, ad group and creative. Nothing is flushed or sent to Firebase here.
     */
    fun logAdjustAttribution(
        network: String,
        campaign: String,
        adgroup: String,
        creative: String,
    ) {
        val props = JSONObject()
        putAdjustParam(props, "[Adjust]Network", network)
        putAdjustParam(props, "[Adjust]Campaign", campaign)
        putAdjustParam(props, "[Adjust]Adgroup", adgroup)
        putAdjustParam(props, "[Adjust]Creative", creative)

        // Registers only when at least one value was added, so an empty object is never
        // registered.
        if (props.length() > 0) {
            mixpanel.registerSuperProperties(props)
        }
    }

    /**
     * After the event, updateBadges re-reads all sixteen badge documents, so the Mixpanel badge
     * list picks up the new badge once its read returns.
     */
    fun logBadgeCompletion(badgeName: String?) {
        val properties = JSONObject()
        try {
            properties.put("badge_name", badgeName)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("badge_completion", properties)
        val params =
            Bundle().apply {
                putString("badge_name", badgeName)
            }
        firebaseAnalytics.logEvent("badge_completion", params)
        updateBadges()
        flushMixpanel()
    }

    /**
     * Skips identification entirely when nobody is signed in, so callers such as logLogin and
     * logSignUp do not identify with a null uid.
     */
    fun identifyIfLoggedIn() {
        firebaseAuth.currentUser?.let {
            identifyUser()
        }
    }

    fun logEasterEgg() {
        val properties = JSONObject()
        try {
            properties.put("easter_egg_desc", "explode_home_screen")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("easter_egg", properties)
        val params =
            Bundle().apply {
                putString("easter_egg_desc", "explode_home_screen")
            }
        firebaseAnalytics.logEvent("easter_egg", params)
        flushMixpanel()
    }

    /**
     * Sets identity from explicit arguments rather than from Firebase. Mixpanel is identified with
     * userId, and the same values are mirrored to people properties and the Firestore profile,
     * where the writes are skipped if nobody is signed in. Braze switches user only when needed.
     */
    fun updateUserIdentity(
        name: String?,
        userId: String?,
        email: String?,
        context: Context,
    ) {
        Log.d("Update fired", "why you not work")

        mixpanel.identify(userId)

        mixpanel.people.identify(userId)
        mixpanel.people.set("\$email", email)
        mixpanel.people.set("\$distinct_id", userId)
        mixpanel.people.set("\$name", name)
        mixpanel.people.set("braze_external_id", userId)

        setProfileString("\$email", email)
        setProfileString("\$distinct_id", userId)
        setProfileString("\$name", name)
        setProfileString("braze_external_id", userId)

        // Braze is left alone when userId is null. changeUser is called when Braze has no user id
        // yet or a different one: current id a with userId b switches to b, while a with a changes
        // nothing. The name and email attributes are then written to whichever user is current.
        userId?.let {
            val brazeInstance = Braze.getInstance(context)
            if (brazeInstance.currentUser?.userId != null) {
                if (brazeInstance.currentUser?.userId != userId) {
                    brazeInstance.changeUser(it)
                }
            } else {
                brazeInstance.changeUser(it)
            }
            brazeInstance.currentUser?.let { user ->
                BrazeAttributeWriter.setStringAttribute(user, context, name, BrazeUserAttribute.firstName)
            }
            brazeInstance.currentUser?.let { user ->
                BrazeAttributeWriter.setStringAttribute(user, context, email, BrazeUserAttribute.email)
            }
        }
    }

    /**
     * reason and conversationShared are added only when non-null, so a missing answer leaves its
     * key out of both payloads instead of sending null.
     */
    fun logFeedbackGiven(
        feedbackType: String,
        feedbackStage: String,
        reason: String?,
        conversationShared: Boolean?,
    ) {
        try {
            val properties = JSONObject()
            properties.put("feedbackType", feedbackType)
            properties.put("feedbackStage", feedbackStage)
            reason?.let { properties.put("reason", it) }
            conversationShared?.let { properties.put("conversationShared", it) }

            mixpanel.track("feedbackGiven", properties)
            val params =
                Bundle().apply {
                    putString("feedbackType", feedbackType)
                    putString("feedbackStage", feedbackStage)
                    reason?.let { putString("reason", it) }
                    conversationShared?.let { putBoolean("conversationShared", it) }
                }
            firebaseAnalytics.logEvent("feedbackGiven", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("feedbackGiven fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging feedbackGiven event")
        }
    }

    /**
     * Each map entry becomes its own property after feedback_stage, so a score keyed
     * feedback_stage would replace the stage in both payloads. For example, {calm=4, focus=2} with
     * stage post_session sends feedback_stage, calm and focus.
     */
    fun logFeedbackScores(
        scores: Map<String, Int>,
        feedbackStage: String,
    ) {
        val properties = JSONObject()
        try {
            properties.put("feedback_stage", feedbackStage)
            // Dynamically add scores to properties
            scores.forEach { (queryKey, score) ->
                properties.put(queryKey, score)
            }

            mixpanel.track("feedbackGiven", properties)
            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d(properties.toString())
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - feedbackGiven analytics events props.put()")
        }

        // Create Firebase bundle for firing
        val params =
            Bundle().apply {
                putString("feedback_stage", feedbackStage)
                scores.forEach { (queryKey, score) ->
                    putInt(queryKey, score)
                }
            }
        firebaseAnalytics.logEvent("feedbackGiven", params)
    }

    /**
     * anythingElseFeedback is required and sent as given, unlike the optional reason in
     * logFeedbackGiven.
     */
    fun logFeedbackWithScore(
        feedbackType: String,
        feedbackStage: String,
        overallSessionScore: Int,
        anythingElseFeedback: String,
    ) {
        try {
            val properties = JSONObject()
            properties.put("feedbackType", feedbackType)
            properties.put("feedbackStage", feedbackStage)
            properties.put("overallSessionScore", overallSessionScore)
            properties.put("anythingElseFeedback", anythingElseFeedback)

            mixpanel.track("feedbackGiven", properties)
            val params =
                Bundle().apply {
                    putString("feedbackType", feedbackType)
                    putString("feedbackStage", feedbackStage)
                    putInt("overallSessionScore", overallSessionScore)
                    putString("anythingElseFeedback", anythingElseFeedback)
                }
            firebaseAnalytics.logEvent("feedbackGiven", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("feedbackGiven fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging feedbackGiven event")
        }
    }

    fun logFeedbackRequested(feedbackType: String) {
        val properties = JSONObject()
        try {
            properties.put("feedback_type", feedbackType)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - feedbackRequested analyics events props.put()")
        }
        mixpanel.track("feedbackRequested", properties)
        identifyUser()
        mixpanel.flush()
        val params =
            Bundle().apply {
                putString("feedback_type", feedbackType)
            }
        firebaseAnalytics.logEvent("feedbackRequested", params)
    }

    /**
     * Eligibility also goes to Braze as a boolean attribute, but only when a Braze user exists.
     */
    fun logFreeTrialEligibility(
        eligibilityStatus: Boolean,
        context: Context,
    ) {
        val properties = JSONObject()
        try {
            properties.put("eligibility_status", eligibilityStatus)
        } catch (e: JSONException) {
            Timber.tag(TAG).e(e, "Exception - freeTrialEligibility analyics events props.put()")
        }
        mixpanel.track("freeTrialEligibility", properties)
        identifyUser()
        mixpanel.flush()

        Braze.getInstance(context).currentUser?.let { user ->
            BrazeAttributeWriter.setBooleanAttribute(user, context, eligibilityStatus, BrazeUserAttribute.freeTrialEligibility)
        }

        val params =
            Bundle().apply {
                putBoolean("eligibility_status", eligibilityStatus)
            }
        firebaseAnalytics.logEvent("freeTrialEligibility", params)
    }

    fun logGuideConversation(
        conversation_type: String,
        conversation_outcome: String,
        userMessagesSent: Int,
        session_title: String,
    ) {
        try {
            val properties = JSONObject()
            properties.put("conversation_type", conversation_type)
            properties.put("conversation_outcome", conversation_outcome)
            properties.put("user_messages_sent", userMessagesSent)
            properties.put("session_title", session_title)
            mixpanel.track("guideConversationLogged", properties)

            val params =
                Bundle().apply {
                    putString("conversation_type", conversation_type)
                    putString("conversation_outcome", conversation_outcome)
                    putInt("user_messages_sent", userMessagesSent)
                    putString("session_title", session_title)
                }
            firebaseAnalytics.logEvent("guideConversationLogged", params)

            identifyUser()
            mixpanel.flush()
            Timber.tag(TAG).d("guideConversationLogged fired")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Exception logging guideConversationLogged")
        }
    }

    /**
     * Only the character count and the session title are sent, never the journal text itself.
     */
    fun logJournalInput(
        journalCharacterCount: Int,
        journalSessionTitle: String?,
    ) {
        val properties = JSONObject()
        try {
            properties.put("note_length", journalCharacterCount)
            properties.put("journal_session_title", journalSessionTitle)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("journal_text_input", properties)
        val params =
            Bundle().apply {
                putInt("note_length", journalCharacterCount)
                putString("journal_session_title", journalSessionTitle)
            }
        firebaseAnalytics.logEvent("journal_text_input", params)
        identifyUser()
        flushMixpanel()
    }

    /**
     * All three values are nullable and pass through unchanged; a null removes the key from the
     * Mixpanel event.
     */
    fun logLinkOpen(
        linkName: String?,
        shareType: String?,
        shareGuestPassVariant: String?,
    ) {
        val properties = JSONObject()
        try {
            properties.put("link_name", linkName)
            properties.put("share_type", shareType)
            properties.put("guest_pass_0923", shareGuestPassVariant)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        mixpanel.track("link_open", properties)
        val params =
            Bundle().apply {
                putString("link_name", linkName)
                putString("share_type", shareType)
                putString("guest_pass_0923", shareGuestPassVariant)
            }
        firebaseAnalytics.logEvent("link_open", params)
        flushMixpanel()
    }

    /**
     * Adds the value only when it is non-null. A JSONException from put is swallowed, so one
     * failed value does not stop the other values from being added.
     */
    private fun putAdjustParam(
        props: JSONObject,
        key: String,
        value: String?,
    ) {
        value?.let {
            try {
                props.put(key, it)
            } catch (_: JSONException) {
            }
        }
    }

    /**
     * Firestore collection names: Profiles holds one document per uid, and Badges is a
     * subcollection under Users/{uid}.
     */
    companion object {
        private const val TAG = "AnalyticsManager"
        private const val ProfilesCollectionKey = "Profiles"
        private const val UserCollectionKey = "Users"
        private const val BadgesCollectionKey = "Badges"
    }
}

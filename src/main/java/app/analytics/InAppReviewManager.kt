/*
 * Decides whether to ask for an in-app review by combining remote-config switches and thresholds,
 * the user's completed-session count from Firestore, and the time of the last request kept in
 * SharedPreferences. The count is loaded asynchronously when an instance is built, so
 * shouldRequestReview sees the old value until that read finishes. Callers record a request with
 * saveReviewRequestTime and can reset the cooldown with clearReviewRequestTime.
 */
package app.analytics

import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import logging.AppLog
import java.util.Calendar

class InAppReviewManager(
    private val remoteConfig: ZalverixRemoteConfig,
    private val sharedPreferences: SharedPreferences,
    private val db: FirebaseFirestore,
    private val firebaseAuth: FirebaseAuth
) {

    companion object {
        private const val REMOTE_CONFIG_RATING_KEY = "android_app_rating_live"
        private const val REMOTE_CONFIG_RATING_DAYS_SINCE = "android_app_rating_days_since"
        private const val REMOTE_CONFIG_RATING_SESSIONS_COMPLETED = "android_app_rating_sessions_completed"
        private const val SHARED_PREFS_PREV_REVIEW_REQUEST_TIME = "prev_review_request_time"

        /**
         * Lives in the companion, so all instances share one count; it starts at 0 and is
         * overwritten by each successful profile load.
         */
        var sessionsCompleted: Long = 0
    }

    init {
        loadProfile()
    }

    private val isRatingEnabled
        get() = remoteConfig.getBoolean(REMOTE_CONFIG_RATING_KEY)
    val ratingDaysSince  get() = remoteConfig.getLong(REMOTE_CONFIG_RATING_DAYS_SINCE)
    val minSessionsToShow get() = remoteConfig.getLong(REMOTE_CONFIG_RATING_SESSIONS_COMPLETED)

    private fun loadProfile() {
        // A missing or non-Long Sessions_Completed field gives 0; with no signed-in user nothing
        // is loaded.
        firebaseAuth.currentUser?.uid?.let { uid ->
            db.collection("Profiles").document(uid).get()
                .addOnSuccessListener { document ->
                    sessionsCompleted =
                        document["Sessions_Completed"] as? Long ?: 0
                    AppLog.logger.tag("InAppReviewManager").info("retrieved from Firebase: numberOfSessionsCompletedByUser =  $sessionsCompleted , firebaseUserId = $uid")
                }
                .addOnFailureListener { logProfileError(it) }
        }
    }

    private fun logProfileError(it: Exception) {
        AppLog.logger.tag("InAppReviewManager").error(it)
    }

    private fun wasRequestedRecently(): Boolean {
        with(sharedPreferences) {
            val prevTime = getLong(SHARED_PREFS_PREV_REVIEW_REQUEST_TIME, 0)
            // Zero is the default for a time that was never saved and means no cooldown applies.
            if (prevTime > 0) {
                val cal = Calendar.getInstance()
                cal.timeInMillis = prevTime
                // Example: a time saved on the 1st at noon with ratingDaysSince 7 ends the
                // cooldown on the 8th at noon, so a check on the 5th returns true and a check on
                // the 9th returns false.
                cal.add(Calendar.DAY_OF_MONTH, ratingDaysSince.toInt())
                AppLog.logger.tag("InAppReviewManager").info("cal.after(Calendar.getInstance())=%s", cal.after(Calendar.getInstance()))
                return cal.after(Calendar.getInstance())
            }
        }
        return false

    }

    fun clearReviewRequestTime() {
        with(sharedPreferences.edit()) {
            remove(SHARED_PREFS_PREV_REVIEW_REQUEST_TIME)
            apply()
        }
    }

    fun saveReviewRequestTime() {
        with(sharedPreferences.edit()) {
            putLong(SHARED_PREFS_PREV_REVIEW_REQUEST_TIME, System.currentTimeMillis())
            apply()
        }
    }

    fun shouldRequestReview(): Boolean {
        AppLog.logger.tag("InAppReviewManager").info("isInAppReviewDialogFunctionalityEnabled = $isRatingEnabled")
        AppLog.logger.tag("InAppReviewManager").info("numberOfSessionsCompletedByUser = $sessionsCompleted")
        AppLog.logger.tag("InAppReviewManager").info("getMinSessionsCompleteToShowInAppReviewDialog() = $minSessionsToShow")
        AppLog.logger.tag("InAppReviewManager").info("requestedReviewRecently() = ${wasRequestedRecently()}")
        // Sessions must strictly exceed the threshold: with minSessionsToShow at 3, a count of 3
        // fails and 4 passes.
        return (isRatingEnabled
                && sessionsCompleted > minSessionsToShow
                && !wasRequestedRecently())
    }
}

/*
 * Tracks per-user badge completion in Firestore under Users/{uid}/Badges, where a badge counts as
 * complete when its document exists. The collection is resolved once at construction from the
 * signed-in user, and every method goes through it, so with no user at that moment all reads and
 * writes are skipped. resetBadges wipes local preferences and then deletes each listed badge
 * document.
 */
package app.analytics

import android.content.Context
import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

class BadgeManager(
    private val db: FirebaseFirestore,
    private val firebaseAuth: FirebaseAuth
) {
    /**
     * Stays null when nobody was signed in at construction; it is not re-resolved if a user signs
     * in later.
     */
    private var badges: CollectionReference? = null

    companion object {
        private const val TAG = "BadgeManager"
    }

    init {
        firebaseAuth.currentUser?.uid?.let {
            badges = db.collection("Users").document(it)
                .collection("Badges")
        }
    }

    fun isBadgeComplete(badgeName: String, onResultListener: (isBadgeComplete: Boolean) -> Unit) {
        var isComplete = false
        // If badges is null the chain stops here and onResultListener is never called.
        badges?.document(badgeName)
            ?.get()?.addOnSuccessListener { documentSnapshot ->
                if (documentSnapshot.exists()) {
                    isComplete = true
                }
                // Only document existence is checked; the content of the completed field is not
                // read.
                onResultListener(isComplete)
            }?.addOnFailureListener { e ->
                Log.e(TAG, "checkIfBadgeComplete error", e)
                onResultListener(false)
            }
    }

    fun resetBadges(context: Context) {
        //This reset clears the badges
        val preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE)
        // Clears the whole sharedPrefs file, not just badge-related keys; the deletes below are
        // not awaited.
        preferences?.edit()?.clear()?.apply()
        clearBadge("taking_your_first_steps")
        clearBadge("demo_experience")
        clearBadge("session_logging")
        clearBadge("education_setting")
        clearBadge("education_intention")
        clearBadge("education_experience")
        clearBadge("education_integration")
        clearBadge("guided_session")
        clearBadge("open_session")
        clearBadge("sleep_session")
        clearBadge("share_friend")
        clearBadge("personal_journal")
        clearBadge("one_hour_sessions")
        clearBadge("five_hour_sessions")
        clearBadge("ten_hour_sessions")
        clearBadge("experienced")
    }

    fun markBadgeComplete(badgeNameForThisSessionCompletion: String) {
        val data = hashMapOf(
            "completed" to "true"
        )

        // Merge keeps any other fields already in the document; completed is stored as the string
        // "true".
        badges?.document(badgeNameForThisSessionCompletion)
            ?.set(data, SetOptions.merge())
    }

    private fun clearBadge(badgeName: String) {
        badges?.document(badgeName)?.delete()
    }

}

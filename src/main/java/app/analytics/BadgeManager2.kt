/*
 * Reads and updates the signed-in user's statistics document at
 * Users/<uid>/Badges/A_Overall_Statistics in Firestore. The collection path is resolved once in
 * init; if no user is signed in then, badgesRef stays null and every read and write quietly does
 * nothing. Each public method goes through getStatsAndExecute, which fetches the document and
 * hands the completed task to a callback. Missing or non-Long fields count as 0. The update
 * methods write back with a merge, so other fields in the document are kept.
 */
package app.analytics

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import vp.AppLog

class BadgeManager2 (db: FirebaseFirestore, firebaseAuth: FirebaseAuth) {

    private val firestore : FirebaseFirestore
    private val auth : FirebaseAuth
    /**
     * Never reassigned after init, so a user who signs in later is not picked up by this instance.
     */
    private var badgesRef: CollectionReference? = null

    init {
        this.firestore = db
        this.auth = firebaseAuth
        if( auth.currentUser != null ) {
            val uid = auth.currentUser?.uid
            uid?.let {
                badgesRef = firestore.collection("Users").document(uid).collection("Badges")
            }

        }
    }

    /**
     * onSuccess runs only for a successful task, through runOnSuccess; onFailure runs only from
     * the failure listener. A null badgesRef means neither callback runs.
     */
    private fun getStatsAndExecute(onSuccess: (Task<DocumentSnapshot>) -> Unit, onFailure: () -> Unit) {

        this.badgesRef?.document("A_Overall_Statistics")?.let {
            it.get()
                    ?.addOnCompleteListener { runOnSuccess(onSuccess,it) }
                    ?.addOnFailureListener {runOnFailure(onFailure, it) }
        }

    }

    fun withTotalSessions(onSuccess: (Long) -> Unit , onFailure: () -> Unit) {
        getStatsAndExecute({
            // A missing field, or a value of another type such as a Double, yields 0.
            val sessions: Long? = it.result.get("total_sessions") as? Long
            onSuccess.invoke(sessions?:0)

        }, onFailure)
    }

    fun withSessionsAndMinutes(onSuccess: (Long,Long) -> Unit , onFailure: () -> Unit) {
        getStatsAndExecute({
            val sessions = it.result.get("total_sessions") as? Long
            val minutes = it.result.get("total_minutes") as? Long
            onSuccess.invoke(sessions?:0,minutes?:0)

        }, onFailure)
    }

    fun addMinutes(minutesAdded : Long){
        Log.i("BADGES", "updateTotalMinutes "+minutesAdded)

        // Zero and negative amounts return before any read, so this method never lowers the stored
        // total.
        if(minutesAdded<=0) return

        getStatsAndExecute({
                val loggedMinutes: Long? = it.result.get("total_minutes") as? Long
                Log.i("BADGES", "updateTotalMinutes loggedMinutes = "+(loggedMinutes ?: 0))
                // The server adds the amount to the stored total: 30 stored plus 15 added gives 45. Merge keeps the
                // document's other fields.
                val loggedMinutesSum = hashMapOf("total_minutes" to FieldValue.increment(minutesAdded))
                this.badgesRef?.document("A_Overall_Statistics")?.set(loggedMinutesSum, SetOptions.merge()) },
            {AppLog.instance.forTag("BADGES").debug("updateTotalMinutes error")}
            )
    }

    /**
     * The streak only advances when streak_tracking is a nonzero Long; an absent flag counts as
     * off. The stored streak is read and written back plus one: 4 becomes 5, and a missing streak
     * becomes 1.
     */
    fun updateStreak() {
        getStatsAndExecute( {
            val enabled = it.result.get("streak_tracking") as? Long
                if((enabled?:0) != 0L){
                    val currentSessionStreak = it.result.get("session_streak") as? Long
                    val loggedStreakNext = hashMapOf("session_streak" to ((currentSessionStreak?:0)+1))
                    this.badgesRef?.document("A_Overall_Statistics")?.set(loggedStreakNext, SetOptions.merge())
                }

            },
                {
                    AppLog.instance.forTag("BADGES").debug("updateTotalMinutes error")
                }
        )
    }

    /**
     * The counter is read, then written back plus one: 7 becomes 8, and a missing counter becomes
     * 1.
     */
    fun incrementTotalSessions() {
        getStatsAndExecute( {
            val sessionsCounter = it.result.get("total_sessions") as? Long
            val loggedSessionsNext = hashMapOf("total_sessions" to ((sessionsCounter?:0)+1))
            this.badgesRef?.document("A_Overall_Statistics")?.set(loggedSessionsNext, SetOptions.merge())
        },
            {
                AppLog.instance.forTag("BADGES").debug("incrementTotalSessions error")
            }
        )
    }

    companion object {
        private fun runOnFailure(onFailure: () -> Unit, e: Exception) {
            AppLog.instance.forTag("BADGES").error(e, "Statistics retrieval failed")
            onFailure.invoke()
        }

        /**
         * A failed task is only logged here; onFailure is not called from this path. Exceptions
         * thrown by onSuccess, including from task.result or a write, are logged and not rethrown.
         */
        private fun runOnSuccess(onSuccess: (Task<DocumentSnapshot>) -> Unit, task: Task<DocumentSnapshot>) {
            if (task.isSuccessful) {
                try {
                    onSuccess.invoke(task)
                } catch (exception: Exception) {
                    AppLog.instance.forTag("BADGES").error(exception, "Exception while getStatsAndExecute")
                }

            } else {
                AppLog.instance.forTag("BADGES").error(task.exception, "Retrieving from Firebase DB failed" )
            }
        }
    }
}

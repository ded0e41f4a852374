/*
 * Loads the signed-in user's completed-session count from the Profiles/<uid> document when the
 * object is constructed. It passes the inherited fetchDocument a success callback, which stores
 * the count in sessionsCompleted, and a failure callback, which only logs.
 */
package app.analytics

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import vp.AppLog

class ProfileManager(db: FirebaseFirestore, firebaseAuth: FirebaseAuth) : DocumentFetcher() {

    private val firestore : FirebaseFirestore
    private val auth : FirebaseAuth
    /**
     * Stays -1 until a successful fetch; a missing or non-Long field stores 0.
     */
    var sessionsCompleted: Long = -1

    init {
        this.firestore = db
        this.auth = firebaseAuth
        loadSessionCount()
    }

    private fun loadSessionCount() {

        // Without a signed-in user nothing is fetched, and sessionsCompleted keeps -1.
        val uid = auth.currentUser?.uid
        uid?.let {
            val collection = firestore.collection("Profiles")

            fetchDocument(
                collection, uid, {
                    document ->  sessionsCompleted =
                 document.get("Sessions_Completed") as? Long ?: 0
                AppLog.instance.forTag("ProfileManager").info( "retrieved from Firebase: numberOfSessionsCompletedByUser =  " + sessionsCompleted
                        + " , firebaseUserId = " +uid )},
                { AppLog.instance.forTag("ProfileManager").debug(uid)})
        }


    }

    companion object {

    }

}

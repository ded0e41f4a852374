/*
 * Stores the signed-in user's favourite sessions as Firestore documents under
 * Users/{uid}/Favourites, keyed by session name. The collection is resolved once at construction,
 * so with no user at that moment every add, remove and lookup is skipped and isFavourite never
 * calls back.
 */
package app.analytics

import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import logging.AppLog

class FavouritesManager(
    private val db: FirebaseFirestore,
    private val firebaseAuth: FirebaseAuth
) {
    private var favourites: CollectionReference? = null

    companion object {}

    init {
        firebaseAuth.currentUser?.uid?.let {
            favourites = db.collection("Users").document(it)
                .collection("Favourites")
        }
    }

    private fun fetchFavourite(sessionName: String, onResult: (Task<DocumentSnapshot>) -> Unit) {
        // The complete listener runs on success and failure alike, so onResult always gets the
        // task; the failure listener only adds a log line.
        favourites?.document(sessionName)?.get()
            ?.addOnCompleteListener { task -> onResult(task) }
            ?.addOnFailureListener { logFavouritesError(it) }
    }

    fun addFavourite(sessionName: String) {
        val data = hashMapOf(
            "title" to sessionName
        )
        favourites?.document(sessionName)?.set(data,
            SetOptions.merge())
    }

    fun isFavourite(sessionName: String, doOnSuccess: (isFavourite: Boolean) -> Unit) {
        // A failed read or a missing document gives false; isSuccessful is checked first so
        // task.result is never read from a failed task.
        fetchFavourite(sessionName) { task ->
            doOnSuccess(task.isSuccessful && task.result.exists())
        }
    }

    fun removeFavourite(sessionName: String) {
        favourites?.document(sessionName)?.delete()
    }

    private fun logFavouritesError(e: Exception) {
        AppLog.logger.tag("FavouritesManager").error(e, "Favourites retrieval failed")
    }
}

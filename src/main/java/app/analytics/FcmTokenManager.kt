/*
 * Keeps this device's push token recorded in a per-user Firestore document under "FCM Tokens",
 * whose "tokens" array holds maps of a seconds timestamp and a token string.
 * refreshFcmTokenIfNeeded checks for a signed-in user and a locally stored last-update time, then
 * fetches the current token, syncs it remotely and passes it to adjustManager. SharedPreferences
 * holds a last-update seconds value and the hash code of the last token synced. The sync uses that
 * hash to find this device's previous entry, and deleteFcmToken uses it to remove that entry
 * before clearing both values. All remote work runs in asynchronous Task listeners.
 */
package app.analytics

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import java.util.Calendar
import logging.AppLog
import com.google.firebase.Timestamp

class FcmTokenManager(
    private val db: com.google.firebase.firestore.FirebaseFirestore,
    private val firebaseMessaging: com.google.firebase.messaging.FirebaseMessaging,
    private val sharedPreferences: SharedPreferences,
    private val adjustManager: AdjustTracker,
    private val appContext: Context
) {

    // Definir las claves para cada campo
    private val timeFieldKey = "time"
    /**
     * Both keys name fields inside each map of the "tokens" array; the sync and delete paths read
     * entries back through valueFieldKey, so renaming either breaks matching against existing
     * documents.
     */
    private val valueFieldKey = "value"

    /**
     * Returns early without a signed-in user, or when a stored last-update time is less than 30
     * days old; otherwise every later step runs in the token fetch's success listener. For
     * example, a time stored 10 days ago returns, while 31 days ago, or none stored, fetches the
     * token.
     */
    fun refreshFcmTokenIfNeeded() {
        AppLog.logger.tag("FCMTokenManager").info("refreshRemoteFCMTokenIfNeeded")

        val firebaseUserId = getFirebaseUserId()
        if (firebaseUserId == null) {
            AppLog.logger.tag("FCMTokenManager").debug("firebaseUserId is null")
            return
        }

        AppLog.logger.tag("FCMTokenManager").debug("firebaseUserId = $firebaseUserId")

        val lastUpdated = getLastUpdated()
        AppLog.logger.tag("FCMTokenManager").debug("last updated timestamp locally = $lastUpdated")

        // A null lastUpdated means nothing was saved yet, or a failed write or a delete cleared
        // it, so the refresh goes ahead.
        if (lastUpdated != null && !isLastUpdatedOutdated(lastUpdated)) {
            return
        }

        AppLog.logger.tag("FCMTokenManager").info("Retrieving up-to-date FCM token...")
        firebaseMessaging.token.addOnSuccessListener { newFCMToken ->
            AppLog.logger.tag("FCMTokenManager")
                .info("Retrieving up-to-date FCM token success! newFCMToken=$newFCMToken")
            // The push-token registration on the next line does not wait for the Firestore sync
            // started here.
            syncRemoteToken(firebaseUserId, newFCMToken)
            adjustManager.registerPushToken(newFCMToken, appContext)
        }.addOnFailureListener(::logTokenFetchError)
    }

    /**
     * Reads the user's document once and then chooses a path. With no document, it creates one
     * holding a one-entry array. With no readable list, it replaces the document with one.
     * Otherwise it removes the entry whose value hashes to the stored hash and adds the new entry.
     * The timestamp is taken before the read, so the saved local time equals the remote "time"
     * field.
     */
    private fun syncRemoteToken(firebaseUserId: String, newFcmToken: String) {
        val timestamp = Timestamp.now()

        val documentReference = db.collection("FCM Tokens").document(firebaseUserId)
        documentReference.get().addOnSuccessListener { documentSnapshot ->
            AppLog.logger.tag("FCMTokenManager")
                .info("Successfully retrieved `FCM Tokens`, documentSnapshot exists= ${documentSnapshot.exists()}")

            // The entry stores seconds, not a Timestamp; later arrayRemove calls pass maps read
            // back from the document, so they match exactly.
            val newFcmEntry: HashMap<String, Any> = hashMapOf(
                timeFieldKey to timestamp.getSeconds(),
                valueFieldKey to newFcmToken
            )

            if (documentSnapshot.exists()) {
                try {
                    // A "tokens" value that is not a list yields null and takes the set path
                    // below; a list whose items are not maps fails only when an item is used, and
                    // the catch logs it.
                    val fcmEntries = documentSnapshot.get("tokens") as? List<HashMap<String, Any>>
                    AppLog.logger.tag("FCMTokenManager").info(">>>fcmEntries = $fcmEntries")
                    if (fcmEntries != null) {
                        val fcmTokenHashCodeLocal = getTokenHash()
                        AppLog.logger.tag("FCMTokenManager").info("FCM fcmTokenHashCodeLocal: $fcmTokenHashCodeLocal")

                        var found = false
                        for (fcmEntry in fcmEntries) {
                            AppLog.logger.tag("FCMTokenManager").info("FCM entry: $fcmEntry , hash: ${fcmEntry.hashCode()}")
                            val fcmTokenFromEntry = fcmEntry[valueFieldKey]
                            // Matching compares string hash codes, so an entry with a missing
                            // value hashes as null to 0, and different tokens with equal hashes
                            // also match.
                            if (fcmTokenFromEntry.hashCode() == fcmTokenHashCodeLocal) {
                                AppLog.logger.tag("FCMTokenManager").info("Found matching FCM token, going to modify...")
                                // The old entry is removed and the new one added as two separate
                                // updates, and the second does not wait for the first.
                                updateTokensArray(documentReference, "tokens", fcmEntry)
                                addFcmEntry(documentReference, "tokens", newFcmEntry)
                                found = true
                                break
                            }
                        }

                        if (!found) {
                            AppLog.logger.tag("FCMTokenManager").info("Matching FCM token wasn't found, going to add it")
                            addFcmEntry(documentReference, "tokens", newFcmEntry)
                        }
                    } else {
                        addTokensArray(documentReference, "tokens", newFcmEntry)
                    }
                    saveLastUpdate(timestamp)
                    saveTokenHash(newFcmToken.hashCode())
                } catch (e: Exception) {
                    AppLog.logger.tag("FCMTokenManager").error(e)
                    // Returning here leaves the local time and hash untouched, so the next refresh
                    // runs the sync again.
                    return@addOnSuccessListener
                }
            } else {
                AppLog.logger.tag("FCMTokenManager").warn("documentSnapshot did not exist, now it does, creating tokens array...")
                addTokensArray(documentReference, "tokens", newFcmEntry)
            }

            saveLastUpdate(timestamp)
            saveTokenHash(newFcmToken.hashCode())
        }.addOnFailureListener(::logSyncError)
    }

    /**
     * set replaces the whole document with a single "tokens" array, so any other fields it had are
     * dropped.
     */
    private fun addTokensArray(
        documentReference: DocumentReference,
        fieldName: String,
        value: HashMap<String, Any>
    ) {
        documentReference.set(
            hashMapOf(
                fieldName to arrayListOf(value)
            )
        ).addOnSuccessListener {
            AppLog.logger.tag("FCMTokenManager").info("tokens array added")
        }.addOnFailureListener { e ->
            logAddTokensError(e)
            removeLastUpdate()
        }
    }

    /**
     * arrayUnion appends the map unless an equal one is already present; update fails on a missing
     * document, and clearing the last-update time on failure makes the next refresh retry.
     */
    private fun addFcmEntry(
        firestoreReference: DocumentReference,
        fieldName: String,
        value: HashMap<String, Any>
    ) {
        firestoreReference.update(
            fieldName,
            FieldValue.arrayUnion(value)
        ).addOnSuccessListener {
            AppLog.logger.tag("FCMTokenManager").info("FCM added remotely")
        }.addOnFailureListener { e ->
            logWriteError(e)
            removeLastUpdate()
        }
    }

    /**
     * Removes every array element equal to the given map; no listener is attached, so the outcome
     * is not observed.
     */
    private fun updateTokensArray(
        documentReference: DocumentReference,
        fieldName: String,
        value: HashMap<String, Any>
    ) {
        documentReference.update(
            fieldName,
            FieldValue.arrayRemove(value)
        )
    }

    /**
     * onResultListener runs once on each path: no user, a finished read (even if processing
     * throws) or a failed read; it does not wait for the arrayRemove updates or the token fetch
     * started inside.
     */
    fun deleteFcmToken(onResultListener: () -> Unit) {
        AppLog.logger.tag("FCMTokenManager").debug("Deleting FCM token")

        val firebaseUserId = getFirebaseUserId()
        if (firebaseUserId == null) {
            AppLog.logger.tag("FCMTokenManager").debug("firebaseUserId is null")
            onResultListener.invoke()
            return
        }

        val firestoreReference = db.collection("FCM Tokens").document(firebaseUserId)
        firestoreReference.get()
            .addOnSuccessListener { documentSnapshot ->
                try {
                    // Recuperar la lista de entradas en "tokens"
                    val fcmEntries = documentSnapshot.get("tokens") as? List<HashMap<String, Any>>
                    AppLog.logger.tag("FCMTokenManager").info("Deleting... fcmEntries = $fcmEntries")

                    var removed = false

                    if (fcmEntries != null && fcmEntries.isNotEmpty()) {
                        val fcmTokenHashCodeLocal = getTokenHash()
                        // A zero hash means none was saved locally, so the hash loop is skipped
                        // and the fallback below matches on the live token instead.
                        if (fcmTokenHashCodeLocal != 0) {
                            // Iterar sobre la lista y eliminar la entrada correspondiente
                            for (fcmEntry in fcmEntries) {
                                val fcmTokenFromEntry = fcmEntry[valueFieldKey]
                                AppLog.logger.tag("FCMTokenManager").info("remote fcmEntry fcm = $fcmTokenFromEntry ")

                                // Unlike the sync loop, this one has no break, so every entry
                                // whose value hashes to the stored hash gets its own arrayRemove.
                                if (fcmTokenHashCodeLocal == fcmTokenFromEntry.hashCode()) {
                                    // Eliminar el objeto de la lista
                                    firestoreReference
                                        .update("tokens", FieldValue.arrayRemove(fcmEntry))
                                    AppLog.logger.tag("FCMTokenManager")
                                        .info("FCM has been removed: $fcmTokenFromEntry ")
                                    removed = true
                                }
                            }
                        }
                        // Falls back to comparing full token strings with the token fetched now,
                        // for when no hash was saved or none matched.
                        if (!removed) {
                            // Si no se encontró el token, intentar eliminar usando el token actual del dispositivo
                            firebaseMessaging.token.addOnSuccessListener { newFCMToken ->
                                // Iterar sobre la lista y eliminar la entrada correspondiente al token actual
                                for (fcmEntry in fcmEntries) {
                                    val fcmTokenFromEntry = fcmEntry[valueFieldKey]
                                    AppLog.logger.tag("FCMTokenManager").info("2 remote fcmEntry fcm = $fcmTokenFromEntry ")

                                    if (newFCMToken == fcmTokenFromEntry) {
                                        // Eliminar el objeto de la lista
                                        firestoreReference
                                            .update("tokens", FieldValue.arrayRemove(fcmEntry))

                                        AppLog.logger.tag("FCMTokenManager")
                                            .info("FCM has been removed: $fcmTokenFromEntry ")
                                    }
                                }
                                // Registrar el nuevo token
                                adjustManager.registerPushToken(newFCMToken, appContext)
                            }.addOnFailureListener(::logRemoteDeleteError)
                        }
                    }
                } catch (e: Exception) {
                    AppLog.logger.tag("FCMTokenManager").error(e)
                }
                // Clearing both values on every finished read makes the next refresh fetch and
                // sync a token, whatever the stored time was.
                removeLastUpdate()
                removeTokenHash()
                onResultListener.invoke()
            }
            .addOnFailureListener { error ->
                AppLog.logger.tag("FCMTokenManager")
                    .error(error, "Error retrieving FCM tokens for future deleting process")
                removeLastUpdate()
                removeTokenHash()
                onResultListener.invoke()
            }
    }

    /**
     * Zero is the default for a missing key and is treated as never updated; nanoseconds are set
     * to 0, matching what saveLastUpdate stores.
     */
    private fun getLastUpdated(): Timestamp? {
        val lastUpdatedTimestamp = sharedPreferences.getLong("FCM_TOKENS_LAST_UPDATE_SECONDS_KEY", 0L)
        return if (lastUpdatedTimestamp == 0L) {
            null
        } else {
            Timestamp(lastUpdatedTimestamp, 0)
        }
    }

    /**
     * Returns 0 when no hash has been saved, which the delete path treats as none.
     */
    private fun getTokenHash(): Int {
        return sharedPreferences.getInt("FCM_TOKENS_H", 0)
    }

    private fun removeLastUpdate() {
        val editor = sharedPreferences.edit()
        editor.remove("FCM_TOKENS_LAST_UPDATE_SECONDS_KEY")
        editor.apply()
    }

    private fun removeTokenHash() {
        val editor = sharedPreferences.edit()
        editor.remove("FCM_TOKENS_H")
        editor.apply()
    }

    private fun saveLastUpdate(timestamp: Timestamp) {
        val editor = sharedPreferences.edit()
        editor.putLong("FCM_TOKENS_LAST_UPDATE_SECONDS_KEY", timestamp.getSeconds())
        editor.apply()
    }

    private fun saveTokenHash(hashCode: Int) {
        val editor = sharedPreferences.edit()
        editor.putInt("FCM_TOKENS_H", hashCode)
        editor.apply()
    }

    /**
     * Null when no user is signed in, which stops the refresh and makes delete call its listener
     * at once.
     */
    private fun getFirebaseUserId(): String? {
        AppLog.logger.tag("FCMTokenManager").warn("Firebase User ID = " + FirebaseAuth.getInstance().currentUser?.uid)
        return FirebaseAuth.getInstance().currentUser?.uid
    }

    /**
     * Adds 30 calendar days to the stored time and reports true once that moment is before now, in
     * the device's default time zone.
     */
    private fun isLastUpdatedOutdated(lastUpdated: Timestamp): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = lastUpdated.toDate()
        calendar.add(Calendar.DATE, 30)
        AppLog.logger.tag("FCMTokenManager").debug("isLastUpdatedOutdated  $lastUpdated is outdated? ${calendar.before(Calendar.getInstance())}")
        return calendar.before(Calendar.getInstance())
    }

    private fun logTokenFetchError(e: Exception) {
        AppLog.logger.tag("FCMTokenManager").error(e, "Fetching FCM registration token failed")
    }

    private fun logWriteError(e: Exception) {
        AppLog.logger.tag("FCMTokenManager").error(e, "FCM writting error")
    }

    private fun logAddTokensError(e: Exception) {
        AppLog.logger.tag("FCMTokenManager").error(e, "problem adding tokens array")
    }

    private fun logSyncError(e: Exception) {
        AppLog.logger.tag("FCMTokenManager").error(e, "failure retrieving tokens")
    }

    private fun logRemoteDeleteError(e: Exception) {
        AppLog.logger.tag("FCMTokenManager").error(e, "Error retrieving FCM token for deleting it remotely on Firebase")
    }
}

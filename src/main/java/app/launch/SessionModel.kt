/*
 * Suggests a session, tracks special sessions and a few profile flags for the signed-in user,
 * using the Firestore "Profiles" document keyed by their uid plus SharedPreferences.
 * suggestSession first returns a cached pick if it was made in the same time-of-day band.
 * Otherwise it reads per-session weightings from session metadata and writes them onto the shared
 * SessionCatalog sessions. It then picks one at random in proportion to its weighting and caches
 * it with saveCachedSession. Results come back through callbacks from Firestore listeners, so each
 * public method returns before its callback fires.
 */
package app.launch

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import vp.AppLog
import java.util.Calendar
import java.util.UUID

/**
 * Each method that reads or writes Profiles checks mAuth.currentUser first; with nobody signed in
 * it logs or calls back a fallback value and issues no Firestore request.
 */
class SessionModel(
    private val sessionMetaData: SessionCatalog,
    private val mAuth: FirebaseAuth,
    private val db: FirebaseFirestore,
    private val sharedPreferences: SharedPreferences,
) {

    /**
     * Exactly one of the success or failure listeners fires, so the callback runs once on every
     * path. List elements are converted with toString and nulls are dropped, e.g. ["a", 3, null]
     * becomes ["a", "3"].
     */
    fun loadMindGames(callback: (List<String>) -> Unit) {
        val currentUser = mAuth.currentUser
        if (currentUser != null) {
            val uid = currentUser.uid

            val profileRef = db.collection("Profiles").document(uid)

            profileRef.get()
                .addOnSuccessListener { document ->
                    if (document != null) {
                        // The cast is unchecked; if the field holds another type, as? yields null
                        // and the result falls through to an empty list.
                        val sessionsCompleted =
                            document.data?.get("special_sessions_completed") as? MutableMap<String, Any>
                        val mindGames = sessionsCompleted?.get("mind_games") as? List<*>
                        val mindGamesList =
                            mindGames?.mapNotNull { it?.toString() } ?: emptyList()
                        callback(mindGamesList)
                    } else {
                        callback(emptyList()) // No mind games
                    }
                }
                .addOnFailureListener { exception ->
                    println("Error getting documents: $exception")
                    callback(emptyList()) // In case of error, return empty list
                }
        } else {
            callback(emptyList()) // Not signed in
        }
    }

    fun suggestSession(onResult: (SessionCatalog.Session?) -> Unit) {
        // A valid cache short-circuits the whole Firestore read, so repeated calls within one band
        // return the same session.
        val cachedSession = getCachedSession()
        if (cachedSession != null) {
            onResult(cachedSession)
            return
        }

        val calendar = Calendar.getInstance()
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // The hour bands match getTimeOfDay, which the cache uses.
        val timeOfDay = when (currentHour) {
            in 6..10 -> "morning"
            in 11..18 -> "afternoon"
            else -> "night"
        }

        val sessionsMetaRef = db.collection("/Session Metadata")

        sessionsMetaRef.get().addOnSuccessListener { result ->
            // Set each session's weighting for the current time of day from its metadata document
            for (doc in result.documents) {
                // Documents are matched to sessions by document id equal to favouriteKey.
                // Documents with no matching session are skipped, and sessions with no document
                // keep whatever weighting they already hold.
                val session = sessionMetaData.sessions.find { it.favouriteKey == doc.id }
                session?.let {
                    val weighting = when (timeOfDay) {
                        "morning" -> doc.getLong("suggestionWeightings.morning")
                        "afternoon" -> doc.getLong("suggestionWeightings.afternoon")
                        "night" -> doc.getLong("suggestionWeightings.night")
                        else -> null
                    }
                    // A missing weighting field becomes 0, which keeps that session out of the
                    // draw.
                    session.currentWeighting = weighting?.toInt() ?: 0
                }
            }
            var summedWeightings = 0

            for (session in sessionMetaData.sessions) {
                summedWeightings += session.currentWeighting
            }

            // The sum is taken over all sessions, matching the list passed to pickWeightedSession,
            // so the random range lines up with the cumulative weights.
            if (summedWeightings > 0) {
                val selectedSession = pickWeightedSession(sessionMetaData.sessions, summedWeightings)
                selectedSession?.let { session ->
                    saveCachedSession(session)
                    onResult(session)
                }
            } else {
                AppLog.tag("SessionSuggestion - Model").error("Total weight is 0, no session can be selected")
                onResult(null) // No valid session found
            }
        }.addOnFailureListener {
            AppLog.tag("SessionSuggestion - Model").error("Error fetching session data")
            onResult(null) // Handle error case
        }
    }

    /**
     * The update is sent without listeners, so its outcome is not observed. A Firestore update on
     * a profile document that does not exist fails rather than creating it.
     */
    fun markLennonLinkUsed() {
        AppLog.tag("SessionSuggestion - Model").info("addMindGamesToProfile called")

        val currentUser = mAuth.currentUser
        if (currentUser != null) {
            val uid = currentUser.uid

            // Reference to the user document in "Profiles"
            val userDocRef = db.collection("Profiles").document(uid)

            // Update the "has_comeIn_using_lennon_link" value
            userDocRef.update("has_comeIn_using_lennon_link", true)
        } else {
            AppLog.tag("SessionSuggestion - Model").info("User is not logged in.")
        }
    }

    /**
     * Reads the profile, then appends title to special_sessions_completed.mind_games unless it is
     * already present. Only a successful write sets the nutopia_lennon_show preference.
     */
    fun addSpecialSession(title: String) {
        AppLog.tag("SessionSuggestion - Model").info("checkAndAddSpecialSession called")

        val currentUser = mAuth.currentUser
        if (currentUser != null) {
            val uid = currentUser.uid
            val userDocRef = db.collection("Profiles").document(uid)

            // Get the current document data
            userDocRef.get()
                .addOnSuccessListener { document ->
                    if (document.exists()) {
                        val specialSessionsCompleted =
                            document.data?.get("special_sessions_completed") as? MutableMap<String, Any>
                        val mindGamesList =
                            (specialSessionsCompleted?.get("mind_games") as? List<*>)?.filterIsInstance<String>()

                        AppLog.tag("SessionSuggestion - Model").info("Current mind games: $mindGamesList")

                        // Check if title already exists
                        if (mindGamesList != null && mindGamesList.contains(title)) {
                            AppLog.tag("SessionSuggestion - Model").info("The title '$title' already exists in the mind games.")
                            return@addOnSuccessListener
                        }

                        // If the title does not exist, update the field
                        val updates = mapOf(
                            "special_sessions_completed.mind_games" to FieldValue.arrayUnion(title)
                        )
                        // The dotted key addresses the nested mind_games field inside the
                        // special_sessions_completed map without replacing the other entries of
                        // that map.
                        userDocRef.update(updates)
                            .addOnSuccessListener {
                                AppLog.tag("SessionSuggestion - Model").info("Added the title '$title' to the mind games.")

                                sharedPreferences.edit().putBoolean("nutopia_lennon_show", true).apply()
                            }

                    } else {
                        AppLog.tag("SessionSuggestion - Model").info("Document does not exist!")
                    }
                }
                .addOnFailureListener { exception ->
                    AppLog.tag("SessionSuggestion - Model").error(exception, "Error getting document.")
                }
        } else {
            AppLog.tag("SessionSuggestion - Model").info("User is not logged in.")
        }
    }

    fun checkLennonLinkOpened(callback: (Boolean) -> Unit) {

        // A locally stored flag answers true at once with no read. It also pushes the flag to the
        // profile so the stored copy matches.
        if(sharedPreferences.getBoolean("lennon_link_opened", false)){
            callback(true)
            markLennonLinkUsed()
            return;
        }
        val currentUser = mAuth.currentUser
        if (currentUser != null) {
            val uid = currentUser.uid

            val profileRef = db.collection("Profiles").document(uid)

            profileRef.get()
                .addOnSuccessListener { document ->
                    val hasJoinedUsingLink = if (document != null && document.exists()) {
                        document.getBoolean("has_comeIn_using_lennon_link") ?: false
                    } else {
                        false
                    }
                    callback(hasJoinedUsingLink)
                }
                .addOnFailureListener { exception ->
                    println("Error fetching document: $exception")
                    callback(false)
                }
        } else {
            callback(false)
        }
    }

    /**
     * Both cache keys are removed only when sessionTitle equals the stored favouriteKey. Removing
     * the time makes getCachedSession treat the cache as empty on the next suggestion.
     */
    fun clearSessionCache(sessionTitle:String) {
        val cachedSession = sharedPreferences.getString("cachedSessionKey", "null")
        AppLog.tag("SessionRepository").info("Cleach Cache: $sessionTitle")
        AppLog.tag("SessionRepository").info("Cached Session: $cachedSession")
        if (sessionTitle == cachedSession) {
            sharedPreferences.edit {
                remove("cachedSessionKey")
                remove("cachedSessionTime")
            }
        }
    }

    /**
     * Returns the profile's stored UUID, or generates one and stores it before returning it. Every
     * failure path returns the literal string "error", which callers have to tell apart from a
     * real UUID.
     */
    fun loadNutopiaUuid(callback: (String) -> Unit) {
        val currentUser = mAuth.currentUser
        if (currentUser != null) {
            val uid = currentUser.uid
            val profileRef = db.collection("Profiles").document(uid)

            profileRef.get()
                .addOnSuccessListener { document ->
                    val uuid = document.data?.get("nutopia_points_uuid") as? String
                    if (uuid != null) {
                        callback(uuid) // Return existing UUID
                    } else {
                        // No UUID found, create new one
                        val newUid = newUuid()
                        profileRef.update("nutopia_points_uuid", newUid)
                            .addOnSuccessListener {
                                callback(newUid) // Return the newly created UUID
                            }
                            .addOnFailureListener {
                                callback("error") // Handle failure
                            }
                    }
                }
                .addOnFailureListener {
                    callback("error") // Handle failure
                }
        } else {
            callback("error") // User not logged in
        }
    }

    private fun getCachedSession(): SessionCatalog.Session? {
        // -1 marks that nothing is cached. A cached key that no longer matches any session's
        // favouriteKey also yields null.
        val cachedTime = sharedPreferences.getLong("cachedSessionTime", -1L)
        if (cachedTime != -1L) {
            val currentTime = Calendar.getInstance()
            if (isCachedInPeriod(currentTime, cachedTime)) {
                val key = sharedPreferences.getString("cachedSessionKey", null)
                return sessionMetaData.sessions.find { it.favouriteKey == key }
            }
        }
        return null
    }

    /**
     * Only the band is compared, not the date. A session cached at 07:00 is still valid at 10:59
     * (both morning) and expires at 11:00 (afternoon). It also still matches during a morning on a
     * later day.
     */
    private fun isCachedInPeriod(currentTime: Calendar, cachedTime: Long): Boolean {
        val lastCachedCalendar = Calendar.getInstance().apply { timeInMillis = cachedTime }

        val currentPeriod = getTimeOfDay(currentTime)
        val cachedPeriod = getTimeOfDay(lastCachedCalendar)

        return currentPeriod == cachedPeriod
    }

    /**
     * Weighted draw. With weights [2, 0, 3] the sum is 5 and randomValue falls in 1..5: 1–2
     * selects the first session and 3–5 the third. A zero weight never raises the running total
     * past a new threshold, so such a session is never chosen.
     */
    private fun pickWeightedSession(
        sessions: List<SessionCatalog.Session>,
        summedWeightings: Int
    ): SessionCatalog.Session? {
        if (summedWeightings <= 0) return null

        val randomValue = (1..summedWeightings).random()
        var cumulativeWeight = 0

        for (session in sessions) {
            cumulativeWeight += session.currentWeighting

            if (cumulativeWeight >= randomValue) {
                return session
            }
        }
        // Reached only if summedWeightings exceeds the real total of the list's weightings.
        return null
    }

    private fun saveCachedSession(session: SessionCatalog.Session?) {
        // The stored time is what isCachedInPeriod later reads to decide whether the pick is still
        // valid.
        sharedPreferences.edit {
            putString("cachedSessionKey", session?.favouriteKey)
            putLong("cachedSessionTime", Calendar.getInstance().timeInMillis)
        }
    }

    /**
     * Bands: 06–10 morning, 11–18 afternoon, and 19 through 05 night, which wraps across midnight.
     */
    private fun getTimeOfDay(calendar: Calendar): String {
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return when {
            hour in 6..10 -> "morning"
            hour in 11..18 -> "afternoon"
            else -> "night"
        }
    }

    /**
     * UUID.randomUUID produces a random version 4 UUID in the standard hyphenated form.
     */
    fun newUuid(): String {
        val uid = UUID.randomUUID().toString()
        return uid;
    }

    companion object
}

/*
 * Wraps FirebaseRemoteConfig with pass-through typed getters and a fetch-and-activate call that
 * only logs its outcome. The getters read the active config on each call, so their results change
 * once a fetch activates new values.
 */
package app.analytics

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import logging.AppLog

class ZalverixRemoteConfig(private val firebaseRemoteConfig: FirebaseRemoteConfig) {

    companion object {
        private const val REMOTE_CONFIG_HOMESCREEN_WELCOME_JOURNEY = "homescreen_welcome_journey_0422"
    }

    /**
     * Read once at construction, so later activations do not update it.
     */
    var homescreenWelcomeJourney = firebaseRemoteConfig.getBoolean(REMOTE_CONFIG_HOMESCREEN_WELCOME_JOURNEY)

    fun getBoolean(firebaseRemoteConfigParamName: String) = firebaseRemoteConfig.getBoolean(firebaseRemoteConfigParamName)
    fun getLong(firebaseRemoteConfigParamName: String) = firebaseRemoteConfig.getLong(firebaseRemoteConfigParamName)
    fun getString(firebaseRemoteConfigParamName: String): String = firebaseRemoteConfig.getString(firebaseRemoteConfigParamName)
    fun fetchConfig(activity: Activity) {
        // The complete listener is tied to the activity and is removed when that activity stops;
        // the failure listener is not, so a failed fetch can log through both.
        firebaseRemoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity) {
                onConfigFetched(it)
            }
            .addOnFailureListener {
                onConfigFetchFailed(it)
            }
    }

    private fun onConfigFetched(it: Task<Boolean>) {
        if (it.isSuccessful) {
            val paramsUpdated = it.result
            AppLog.logger.tag("ZalverixRemoteConfig").debug("Config params updated: $paramsUpdated")
        } else {
            AppLog.logger.tag("ZalverixRemoteConfig").debug("Fetch failed")
        }
    }

    private fun onConfigFetchFailed(it: Exception) {
        AppLog.logger.tag("ZalverixRemoteConfig").error(it, "remote config fetch failed with exception")
    }
}

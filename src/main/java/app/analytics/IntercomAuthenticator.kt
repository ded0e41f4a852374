/*
 * Logs the current user into Intercom. Given an id, it calls the generateIntercomId Firebase
 * callable function to get a hash. When that task completes, it sets the hash and logs the user in
 * as identified by that id. Without an id, it logs in an unidentified user straight away.
 */
package app.analytics

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

class IntercomAuthenticator(){
    companion object {
        private fun getUserHash(task: Task<HttpsCallableResult>): String {
            // If the call failed or the data is not a String, this throws. continueWith then
            // yields a failed task, which onHashReady ignores.
            return task.result?.data as String
        }

        /**
         * On failure nothing is set and no Intercom login takes place.
         */
        private fun onHashReady(loginId: String, task: Task<String>) {
            if (task.isSuccessful) {
                Intercom.client().setUserHash(task.result ?: "")
                val registration = Registration.create().withUserId(loginId)
                Intercom.client().loginIdentifiedUser(registration)
            }
        }
    }

    private val functions: FirebaseFunctions

    init {
        functions = FirebaseFunctions.getInstance()
    }

    fun loginUser(userId: String?) {
        if (userId!=null){
            val gson = Gson()
            // The request object goes through Gson to JSON and back into a Map, which is the value
            // passed to call().
            val json = gson.toJson(IntercomTokenRequest(userId, "android"))
            val data = gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {

            }.type)
            // This only catches errors thrown while the call is built or started; later failures
            // arrive through the task.
            try {
                functions
                    .getHttpsCallable("generateIntercomId")
                    .call(data)
                    .continueWith{ getUserHash(task = it) }
                    .addOnCompleteListener { onHashReady(userId, it)}
            } catch (err: Exception) {
                // Errors while starting the call are ignored
            }
        } else {
            Intercom.client().loginUnidentifiedUser()
        }

    }


}

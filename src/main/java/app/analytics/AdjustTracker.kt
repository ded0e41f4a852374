/*
 * Sends analytics events and the push token to the Adjust SDK, logging each call under the
 * "Adjust!" tag; each enum constant carries the token string that AdjustEvent is built from.
 */
package app.analytics

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import logging.AppLog

class AdjustTracker {

    /**
     * getValue exposes the private token so trackEvent can hand it to AdjustEvent.
     */
    enum class EventToken(private val value: String?) {
        EXPERIENCE_LOGGED("gnscqx"),
        LOG_IN("xjucxw"),
        SIGN_UP("7fe9kr");

        val getValue get() = value
    }

    fun trackEvent(eventToken: EventToken){
        val adjustEvent = AdjustEvent(eventToken.getValue)

        Adjust.trackEvent(adjustEvent)

        AppLog.logger.tag("Adjust!").info("Adjust event sent $eventToken")
    }

    fun registerPushToken(pushNotificationsToken: String, appContext: Context) {
        Adjust.setPushToken(pushNotificationsToken, appContext)

        AppLog.logger.tag("Adjust!").info("Adjust push token sent $pushNotificationsToken")
    }
}

/*
 * Returns the default app's FirebaseMessaging singleton, the instance FcmTokenManagerProvider
 * takes.
 */
package di;

import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingProvider {
    public static FirebaseMessaging provide() {
        return FirebaseMessaging.getInstance();
    }
}

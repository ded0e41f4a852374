/*
 * Builds a new FcmTokenManager on each call from five collaborators the caller owns: Firestore,
 * FirebaseMessaging, SharedPreferences, AdjustTracker and a Context. A caller that needs one
 * shared manager must keep the returned instance itself.
 */
package di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import app.analytics.AdjustTracker;
import app.analytics.FcmTokenManager;

public final class FcmTokenManagerProvider {
    public static FcmTokenManager provide(FirebaseFirestore db, FirebaseMessaging messaging,
            SharedPreferences preferences, AdjustTracker adjustTracker, Context context) {
        return new FcmTokenManager(db, messaging, preferences, adjustTracker, context);
    }
}

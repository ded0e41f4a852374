/*
 * Builds a new SubscriptionManager on each call from four collaborators the caller owns:
 * Firestore, Auth, Crashlytics and SharedPreferences. Separate calls give separate managers, so a
 * caller that wants one manager must keep the returned instance.
 */
package di;

import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.zalverix.zalverix.subscription.SubscriptionManager;

public final class SubscriptionManagerProvider {
    public static SubscriptionManager provide(FirebaseFirestore db, FirebaseAuth auth,
            FirebaseCrashlytics crashlytics, SharedPreferences preferences) {
        return new SubscriptionManager(db, auth, crashlytics, preferences);
    }
}

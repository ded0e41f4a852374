/*
 * Returns the FirebaseAnalytics singleton for the given Context, so repeated calls get the same
 * object.
 */
package di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalyticsProvider {
    public static FirebaseAnalytics provide(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }
}

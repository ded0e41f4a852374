/*
 * Hands out the default Crashlytics singleton, so every call returns that same instance.
 */
package di;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class CrashlyticsProvider {
    public static FirebaseCrashlytics provide() {
        return FirebaseCrashlytics.getInstance();
    }
}

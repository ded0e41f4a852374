/*
 * Returns the default app's FirebaseRemoteConfig singleton, which ZalverixRemoteConfigProvider
 * takes as its input.
 */
package di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class FirebaseRemoteConfigProvider {
    public static FirebaseRemoteConfig provide() {
        return FirebaseRemoteConfig.getInstance();
    }
}

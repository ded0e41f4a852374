package di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * The app configuration given to the splash and sign-in screens: the remote config itself.
 */
public final class AppConfigProvider {
    public static FirebaseRemoteConfig provide() {
        return FirebaseRemoteConfig.getInstance();
    }
}

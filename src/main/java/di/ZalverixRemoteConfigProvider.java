/*
 * Wraps the given FirebaseRemoteConfig in a new ZalverixRemoteConfig on each call, and the
 * experiments and session-store providers take the result.
 */
package di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.analytics.ZalverixRemoteConfig;

public final class ZalverixRemoteConfigProvider {
    public static ZalverixRemoteConfig provide(FirebaseRemoteConfig remoteConfig) {
        return new ZalverixRemoteConfig(remoteConfig);
    }
}

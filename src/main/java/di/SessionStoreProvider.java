/*
 * Builds a new SessionStore on each call around the caller's ZalverixRemoteConfig.
 */
package di;

import com.zalverix.zalverix.sessions.SessionStore;

import app.analytics.ZalverixRemoteConfig;

public final class SessionStoreProvider {
    public static SessionStore provide(ZalverixRemoteConfig remoteConfig) {
        return new SessionStore(remoteConfig);
    }
}

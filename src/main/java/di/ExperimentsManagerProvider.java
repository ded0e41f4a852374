/*
 * Builds a new ExperimentsManager on each call around the ZalverixRemoteConfig the caller
 * supplies.
 */
package di;

import app.analytics.ExperimentsManager;
import app.analytics.ZalverixRemoteConfig;

public final class ExperimentsManagerProvider {
    public static ExperimentsManager provide(ZalverixRemoteConfig remoteConfig) {
        return new ExperimentsManager(remoteConfig);
    }
}

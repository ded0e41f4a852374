/*
 * Makes a new AdjustTracker on every call; nothing is cached.
 */
package di;

import app.analytics.AdjustTracker;

public final class AdjustManagerProvider {
    public static AdjustTracker provide() {
        return new AdjustTracker();
    }
}

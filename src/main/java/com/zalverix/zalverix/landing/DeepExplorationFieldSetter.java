/*
 * Static helper that stores the given SessionStore in a LandingDeepExploration's
 * sessionsAvailabilityManager field, null included.
 */
package com.zalverix.zalverix.landing;

import com.zalverix.zalverix.sessions.SessionStore;

public final class DeepExplorationFieldSetter {

    public static void setSession(LandingDeepExploration _this, SessionStore
            sessionsAvailabilityManagerStep5) {
        _this.sessionsAvailabilityManager = sessionsAvailabilityManagerStep5;
    }
}

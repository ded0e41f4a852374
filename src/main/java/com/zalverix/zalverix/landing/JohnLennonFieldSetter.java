/*
 * Static helpers that each assign one field on a LandingJohnLennon: a SessionCatalog into
 * sessionMetaData and a SessionModel into sessionRepository, with no checks on the value.
 */
package com.zalverix.zalverix.landing;

import app.launch.SessionCatalog;
import app.launch.SessionModel;

public final class JohnLennonFieldSetter {

    public static void setEventBus(LandingJohnLennon _this, SessionCatalog eventBusStep4) {
        _this.sessionMetaData = eventBusStep4;
    }

    public static void setPlaybackController(LandingJohnLennon _this,
                                             SessionModel playbackControllerStep6) {
        _this.sessionRepository = playbackControllerStep6;
    }
}

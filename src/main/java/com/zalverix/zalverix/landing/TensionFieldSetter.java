/*
 * Static helper that stores the given SessionCatalog in a LandingEmotionalExplorationTension's
 * sessionMetaData field.
 */
package com.zalverix.zalverix.landing;

import app.launch.SessionCatalog;

public final class TensionFieldSetter {

    public static void setEventBus(LandingEmotionalExplorationTension _this, SessionCatalog
            eventBusStep4) {
        _this.sessionMetaData = eventBusStep4;
    }
}

/*
 * Static helper that stores the given SessionCatalog in a LandingLovingKindness's sessionMetaData
 * field.
 */
package com.zalverix.zalverix.landing;

import app.launch.SessionCatalog;

public final class LovingKindnessFieldSetter {

    public static void setEventBus(LandingLovingKindness _this, SessionCatalog
            eventBusStep4) {
        _this.sessionMetaData = eventBusStep4;
    }
}

package com.zalverix.zalverix.landing;

public interface LovingKindnessInjector {

    /**
     * The component from d() must implement this, or the base's cast fails.
     */
    public void injectLovingKindness(LandingLovingKindness _this);
}

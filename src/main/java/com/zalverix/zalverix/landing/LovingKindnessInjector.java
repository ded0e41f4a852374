package com.zalverix.zalverix.landing;

public interface LovingKindnessInjector {

    /**
     * The component from generatedComponent() must implement this, or the base's cast fails.
     */
    public void injectLovingKindness(LandingLovingKindness _this);
}

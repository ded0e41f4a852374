package com.zalverix.zalverix.landing;

/**
 * The component from generatedComponent() must implement this, or the base's cast fails.
 */
public interface VitalityInjector {

    public void injectVitality(LandingEmotionalExplorationVitality _this);
}

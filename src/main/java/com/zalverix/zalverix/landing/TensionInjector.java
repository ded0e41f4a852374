package com.zalverix.zalverix.landing;

/**
 * The component from generatedComponent() must implement this, or the base's cast fails.
 */
public interface TensionInjector {

    public void injectTension(LandingEmotionalExplorationTension _this);
}

package com.zalverix.zalverix.landing;

/**
 * The component from generatedComponent() must implement this, or the base's cast fails.
 */
public interface DeepExplorationInjector {

    public void injectDeepExploration(LandingDeepExploration _this);
}

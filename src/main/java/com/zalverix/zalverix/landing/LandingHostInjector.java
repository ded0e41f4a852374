package com.zalverix.zalverix.landing;

/**
 * LandingComponentActivity.inject casts generatedComponent() to this, so the component must implement it.
 */
public interface LandingHostInjector {

    public void injectHost(AudioLandingActivity _this);
}

package com.zalverix.zalverix.landing;

/**
 * LandingHostInjectionBase casts generatedComponent() to this, so the component must implement it.
 */
public interface LandingPageInjector {

    public void injectPage(CommonLandingActivity _this);
}

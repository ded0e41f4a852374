package com.zalverix.zalverix.welcomeJourney.lennonFlow;

// Injects dependencies into the activity
public interface LennonInterestCaptureEntryPoint {
    /**
     * LennonInterestCaptureInjectionActivity casts its generatedComponent() result to this type, so that object
     * must implement it.
     */
    void inject(LennonInterestCapture injectableActivity);
}

package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface GuestPassIntroEntryPoint {
    /**
     * GuestPassIntroInjectionActivity casts its generatedComponent() result to this type, so that object must
     * implement it.
     */
    void inject(GuestPassIntro injectableActivity);
}

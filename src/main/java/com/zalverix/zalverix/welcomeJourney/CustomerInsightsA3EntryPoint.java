package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface CustomerInsightsA3EntryPoint {
    /**
     * CustomerInsightsA3InjectionActivity casts its generatedComponent() result to this type, so that object must
     * implement it.
     */
    void inject(CustomerInsightsA3 injectableActivity);
}

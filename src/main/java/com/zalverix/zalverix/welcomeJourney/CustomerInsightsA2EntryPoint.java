package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface CustomerInsightsA2EntryPoint {
    /**
     * CustomerInsightsA2InjectionActivity casts its generatedComponent() result to this type, so that object must
     * implement it.
     */
    void inject(CustomerInsightsA2 injectableActivity);
}

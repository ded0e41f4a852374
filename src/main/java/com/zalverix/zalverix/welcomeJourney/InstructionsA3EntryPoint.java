package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface InstructionsA3EntryPoint {
    /**
     * InstructionsA3InjectionActivity casts its generatedComponent() result to this type, so that object must
     * implement it.
     */
    void inject(InstructionsA3 injectableActivity);
}

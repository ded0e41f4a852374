package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface InstructionsA2EntryPoint {
    /**
     * Takes the concrete activity type, so each activity needs its own entry point.
     */
    void inject(InstructionsA2 injectableActivity);
}

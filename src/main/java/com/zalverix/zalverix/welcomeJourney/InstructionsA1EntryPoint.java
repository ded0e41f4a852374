package com.zalverix.zalverix.welcomeJourney;

// Injects dependencies into the activity
public interface InstructionsA1EntryPoint {
    /**
     * Takes the concrete activity type, so each activity needs its own entry point.
     */
    void inject(InstructionsA1 injectableActivity);
}

/*
 * Injects a LandingEmotionalExplorationStillness once its context is available. The constructor
 * registers a listener, and the listener calls inject(). inject() casts the generated component to
 * StillnessInjector and passes this activity to injectStillness.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class StillnessInjectionBase
        extends CommonLandingActivity {

    StillnessInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Lets only the first inject() call reach the injector.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set first; the cast throws ClassCastException unless the component implements
            // StillnessInjector.
            injected = true;
            ((StillnessInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectStillness((LandingEmotionalExplorationStillness) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {

                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }
}

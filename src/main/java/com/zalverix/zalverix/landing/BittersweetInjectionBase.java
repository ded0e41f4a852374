/*
 * Injects a LandingEmotionalExplorationBittersweet once its context is available. The constructor
 * registers a listener that calls inject(). inject() casts the generated component to
 * BittersweetInjector and passes this activity to it.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BittersweetInjectionBase
        extends CommonLandingActivity {

    BittersweetInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Makes inject() run its body once; later listener callbacks and direct calls skip it.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set before the component call, so if that call throws, later calls will not retry
            // it.
            injected = true;
            ((BittersweetInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectBittersweet((LandingEmotionalExplorationBittersweet) UnsafeCasts.unsafeCast(this));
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

/*
 * Injects a LandingLovingKindness once its context is available. The constructor registers a
 * listener that calls inject(). inject() casts the generated component to LovingKindnessInjector
 * and passes this activity to injectLovingKindness, only on the first call.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LovingKindnessInjectionBase
        extends CommonLandingActivity {

    LovingKindnessInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Records that injection happened, so repeated callbacks do nothing.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set before the call, so a throwing cast or injection leaves it set and is not
            // retried.
            injected = true;
            ((LovingKindnessInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectLovingKindness((LandingLovingKindness) UnsafeCasts.unsafeCast(this));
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

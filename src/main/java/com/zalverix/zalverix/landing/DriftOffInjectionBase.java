/*
 * Injects a LandingDriftOff once its context is available. The constructor registers a listener,
 * and the listener calls inject(). inject() fetches the generated component, casts it to
 * DriftOffInjector and passes this activity to injectDriftOff.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DriftOffInjectionBase
        extends CommonLandingActivity {

    DriftOffInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Ensures the injector runs only on the first inject() call.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Flagged before the call, so a failed injection is not attempted again.
            injected = true;
            ((DriftOffInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectDriftOff((LandingDriftOff) UnsafeCasts.unsafeCast(this));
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

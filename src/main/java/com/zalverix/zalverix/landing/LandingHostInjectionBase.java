/*
 * Injects the page-level fields once the activity's context is available. The constructor
 * registers a listener that calls inject(). inject() casts the generated component to
 * LandingPageInjector and calls injectPage with this activity cast to CommonLandingActivity.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LandingHostInjectionBase
        extends AudioLandingActivity {

    LandingHostInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Limits injectPage to the first inject() call for this instance.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set before the call; the cast fails unless this object is a CommonLandingActivity.
            injected = true;
            ((LandingPageInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectPage((CommonLandingActivity) UnsafeCasts.unsafeCast(this));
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

/*
 * Injects a LandingBlissfulCalm once its context is available. The constructor registers a
 * listener, and that listener calls inject(). inject() takes the generated component from this
 * activity and calls injectBlissfulCalm with the activity cast to LandingBlissfulCalm.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BlissfulCalmInjectionBase
        extends CommonLandingActivity {

    BlissfulCalmInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Stays true after the first pass, so repeated context callbacks do not inject twice.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set first; the cast throws ClassCastException unless the component implements
            // BlissfulCalmInjector.
            injected = true;
            ((BlissfulCalmInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectBlissfulCalm((LandingBlissfulCalm) UnsafeCasts.unsafeCast(this));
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

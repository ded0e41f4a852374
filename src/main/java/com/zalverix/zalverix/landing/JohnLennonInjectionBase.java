/*
 * Injects a LandingJohnLennon once its context is available. The constructor registers a listener
 * whose callback calls inject(). inject() casts the generated component to JohnLennonInjector and
 * passes the activity to injectJohnLennon once.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class JohnLennonInjectionBase
        extends CommonLandingActivity {

    JohnLennonInjectionBase() {

        registerInjectionListener();
    }

    /**
     * Keeps the injector from running a second time on later callbacks or calls.
     */
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!injected) {
            // Set before injecting; if the component lacks JohnLennonInjector, the cast throws and
            // no retry follows.
            injected = true;
            ((JohnLennonInjector) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectJohnLennon((LandingJohnLennon) UnsafeCasts.unsafeCast(this));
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

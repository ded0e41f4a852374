/*
 * Supplies a LennonInterestCapture subclass with Hilt dependencies. The constructor registers a
 * listener, and when a context becomes available it calls injectIfNecessary. That method obtains
 * the generated component from a double-checked, lazily created ActivityComponentManager, casts it
 * to LennonInterestCaptureEntryPoint and passes this activity to inject. The injected flag turns
 * any later trigger into a no-op.
 */
package com.zalverix.zalverix.welcomeJourney.lennonFlow;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LennonInterestCaptureInjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
    /**
     * Volatile because getComponentManager reads it without holding componentLock; the lock only
     * guards creation.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();

    // If injection has been performed
    private boolean injected = false;

    LennonInterestCaptureInjectionActivity(){
        // Registered at construction so the listener is already waiting before onCreate, when
        // ComponentActivity reports the context.
        registerInjectionListener();
    }

    /**
     * @return Generated component
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check under the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager
     * @return the component manager
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNecessary() {
        if (!injected) {
            // Raised before inject runs, so an exception there is not followed by a retry.
            injected = true;
            ((LennonInterestCaptureEntryPoint) generatedComponent()).inject(
                    (LennonInterestCapture) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    // Injects once a context is available
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNecessary();
            }
        });
    }
}

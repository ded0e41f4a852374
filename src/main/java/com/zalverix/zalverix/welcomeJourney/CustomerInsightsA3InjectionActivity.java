/*
 * Fills a CustomerInsightsA3 subclass with dependencies through Hilt. The constructor adds a
 * listener that runs injectIfNecessary once a context exists. That method fetches the generated
 * component from a manager created on first use and passes this activity to the component's inject
 * method. A single flag stops repeat injection.
 */
package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Base activity that injects CustomerInsightsA3
public abstract class CustomerInsightsA3InjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Read outside the lock, so it must be volatile for other threads to see the finished manager
     * rather than a half-built one.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    CustomerInsightsA3InjectionActivity() {
        registerInjectionListener();
    }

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
                // Checked again under the lock because another thread may have created the manager
                // between the first check and taking the lock.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNecessary() {
        if (!injected) {
            // Set before calling the component, so an inject that throws is not retried on later
            // calls.
            injected = true;
            ((CustomerInsightsA3EntryPoint) generatedComponent()).inject(
                (CustomerInsightsA3) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNecessary();
            }
        });
    }
}

/*
 * Gives a CustomerInsightsA2 subclass its dependencies through Hilt. The constructor registers a
 * context-available listener that calls injectIfNecessary. That method takes the generated
 * component from an ActivityComponentManager, which is created on first use and then reused, and
 * hands the activity to the component's inject method. The injected flag keeps injection to a
 * single run, and ViewModel lookups go through Hilt's activity factory.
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

// Base activity that injects CustomerInsightsA2
public abstract class CustomerInsightsA2InjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile because getComponentManager reads it without the lock, and other threads must see
     * the fully assigned manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Stays false until the first injectIfNecessary call; after that every call does nothing.
     */
    private boolean injected = false;

    CustomerInsightsA2InjectionActivity() {
        // Registering here puts the listener in place before onCreate, when ComponentActivity
        // reports that a context exists, so fields are filled before subclass code after
        // super.onCreate runs.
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

    // Performs the dependency injection
    protected void injectIfNecessary() {
        // The flag is set before the component is called, so if inject throws, later calls do not
        // try again.
        if (!injected) {
            // Both casts throw ClassCastException unless generatedComponent()'s result implements
            // CustomerInsightsA2EntryPoint and UnsafeCasts.unsafeCast(this) returns a CustomerInsightsA2.
            injected = true;
            ((CustomerInsightsA2EntryPoint) generatedComponent()).inject(
                    (CustomerInsightsA2) UnsafeCasts.unsafeCast(this));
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

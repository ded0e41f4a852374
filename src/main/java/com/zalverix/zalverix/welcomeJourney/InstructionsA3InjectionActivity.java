/*
 * Injects an InstructionsA3 subclass through Hilt when the activity first gets a context. The
 * constructor registers a listener that calls injectIfNecessary. That method builds or reuses a
 * single ActivityComponentManager, casts its generated component to InstructionsA3EntryPoint and
 * hands it this activity. Because of the injected flag, only the first trigger injects.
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

// Base activity that injects InstructionsA3
abstract class InstructionsA3InjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked read in getComponentManager sees a manager that has been completely
     * assigned.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    InstructionsA3InjectionActivity() {
        // Called from the constructor so the listener is registered before onCreate, where
        // ComponentActivity reports the context and injection then runs.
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

    protected void injectIfNecessary() {
        if (!injected) {
            // Marked before the component call, so a failure inside inject is not followed by a
            // second attempt.
            injected = true;
            ((InstructionsA3EntryPoint) generatedComponent()).inject(
                (InstructionsA3) UnsafeCasts.unsafeCast(this));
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

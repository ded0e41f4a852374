package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Base activity that injects DemoExperienceInstructions
abstract class DemoExperienceInstructionsInjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the unlocked null check in getComponentManager never sees a partly built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * A plain boolean, read and written only in injectIfNecessary.
     */
    private boolean injected = false;

    /**
     * Registering here puts the listener in place before the context is available; the
     * package-private constructor limits subclasses to this package.
     */
    DemoExperienceInstructionsInjectionActivity() {
        registerInjectionListener();
    }

    /**
     * Gets the generated component from the component manager
     * @return returns the generated component as an object.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Overridden so every ViewModel lookup on this activity goes through DefaultViewModelFactories.getActivityFactory, with super's
     * factory passed along.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazily creates the component manager once
     * @return the component manager
     */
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

    /**
     * Creates the component manager
     * @return the component manager
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag is set before inject is called, so a nested call returns at once; an exception from
     * inject leaves it set.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((DemoExperienceInstructionsEntryPoint) generatedComponent()).inject(
                    (DemoExperienceInstructions) UnsafeCasts.unsafeCast(this));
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

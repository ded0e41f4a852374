/*
 * Injects GuestPassIntro's dependencies through Hilt's activity component. Construction registers
 * a context-available listener. When it fires, injectIfNecessary takes the component from a lazily
 * built ActivityComponentManager and calls inject with this activity cast to GuestPassIntro. Later
 * calls reuse the same manager, and the injected flag keeps injection to one run.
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

// Base activity that injects GuestPassIntro
public abstract class GuestPassIntroInjectionActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    GuestPassIntroInjectionActivity() {
        // Adding the listener here, before any lifecycle callback, ensures it is in place when
        // ComponentActivity dispatches context availability during onCreate.
        registerInjectionListener();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory from super in Hilt's activity factory rather than discarding
        // it.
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
        // Overridable hook; getComponentManager calls it at most once per activity instance.
        return new ActivityComponentManager(this);
    }

    // Performs the dependency injection
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((GuestPassIntroEntryPoint) generatedComponent()).inject(
                    (GuestPassIntro) UnsafeCasts.unsafeCast(this));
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

/*
 * Owns the dependency component for the landing activities and injects the host fields.
 * getComponentManager() builds one ActivityComponentManager on first use, and generatedComponent()
 * returns that manager's component. inject() passes this activity to
 * LandingHostInjector.injectHost once. The constructor only registers a context-available
 * listener, because the activity has no context while it is being constructed.
 */
package com.zalverix.zalverix.landing;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LandingComponentActivity
        extends AppCompatActivity implements GeneratedComponentManager<Object> {

    LandingComponentActivity() {

        registerInjectionListener();
    }

    /**
     * Volatile so the unlocked null check in getComponentManager() never sees a partly built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    public final ActivityComponentManager getComponentManager() {

        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked under the lock, so two threads that both saw null still create only
                // one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory; getComponentManager() calls it only while no manager is stored yet.
     */
    protected ActivityComponentManager createComponentManager() {

        return new ActivityComponentManager(this);
    }

    private boolean injected = false;

    protected void inject() {
        if (!injected) {
            // Set before injecting, so the injector runs once even if inject() is called again.
            injected = true;
            ((LandingHostInjector) generatedComponent())
                    .injectHost((AudioLandingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {

                    @Override
                    public void onContextAvailable(Context context) {
                        // inject() is overridable, so this runs the override of the runtime class
                        // rather than necessarily the method above.
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {

        // The first call creates the manager, so the component exists only once generatedComponent() is used.
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // Passes the superclass's default factory to the activity-level factory obtained for this
        // activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

/*
 * Injecting base for Home. A context-available listener registered in the constructor calls
 * inject, which builds the ActivityComponentManager on first use and injects this object as Home.
 * The ViewModel factory is wrapped with Hilt's activity factory. Both the class and its
 * constructor are package-private, so only classes in this package can extend it.
 */
package com.zalverix.zalverix.home;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zalverix.zalverix.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for Home. It holds the activity component that Home injects from and that its tab
 * fragments build their own component under.
 */
abstract class HomeActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so a manager created under the lock is seen fully built by threads that skip the
     * lock.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HomeActivityBase() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * The manager is created at most once: the second null check inside the lock catches a thread
     * that lost the race.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    /**
     * The injected flag turns later calls into no-ops, and the cast makes injection fail for any
     * subclass that is not Home.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ActivityComponent) generatedComponent()).inject((Home) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

// Base activity that injects CustomerInsightsA3
public abstract class CustomerInsightsA3InjectionActivity extends AppCompatActivity implements dl.c_2 {

    /**
     * Volatile so a thread reading without the lock sees the manager only after it is fully built.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The listener is added here so it is in place before the context becomes available;
     * subclasses must be in this package.
     */
    CustomerInsightsA3InjectionActivity() {
        registerInjectionListener();
    }

    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final al.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected al.a_2 createComponentManager() {
        return new al.a_2(this);
    }

    protected void injectIfNecessary() {
        // The flag is set first, so a repeat context callback does nothing; if inject throws, the
        // flag stays set and injection is not retried.
        if (!injected) {
            injected = true;
            ((CustomerInsightsA3EntryPoint) d()).inject(
                (CustomerInsightsA3) dl.e_2.a(this));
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

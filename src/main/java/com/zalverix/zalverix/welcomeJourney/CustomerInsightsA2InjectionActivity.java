package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

// Base activity that injects CustomerInsightsA2
public abstract class CustomerInsightsA2InjectionActivity extends AppCompatActivity implements dl.c_2 {

    /**
     * Volatile so the unlocked first check never sees a manager that is only partly built.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    CustomerInsightsA2InjectionActivity() {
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
                // Checked again under the lock so two threads that both passed the first check
                // create only one manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Called only under componentLock; if it returns null, the next getComponentManager call runs
     * it again.
     */
    protected al.a_2 createComponentManager() {
        return new al.a_2(this);
    }

    // Performs the dependency injection
    protected void injectIfNecessary() {
        if (!injected) {
            // Both casts throw ClassCastException unless d()'s result implements
            // CustomerInsightsA2EntryPoint and dl.e_2.a(this) returns a CustomerInsightsA2.
            injected = true;
            ((CustomerInsightsA2EntryPoint) d()).inject(
                    (CustomerInsightsA2) dl.e_2.a(this));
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

package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

// Base activity that injects InstructionsA3
abstract class InstructionsA3InjectionActivity extends AppCompatActivity implements dl.c_2 {

    /**
     * Volatile so a thread that skips the lock still sees the manager another thread finished
     * building.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so subclasses must sit in this package.
     */
    InstructionsA3InjectionActivity() {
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

    /**
     * The flag is set before inject runs, so a nested call returns at once; if inject throws,
     * injection is not retried.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((InstructionsA3EntryPoint) d()).inject(
                (InstructionsA3) dl.e_2.a(this));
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

package com.zalverix.zalverix.welcomeJourney.lennonFlow;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class LennonPopLearnMoreInjectionActivity extends AppCompatActivity implements dl.c_2 {
    /**
     * Volatile so the unlocked first check in getComponentManager never sees a partly built
     * manager.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();

    // If injection has been performed
    private boolean injected = false;

    /**
     * The listener is added in the constructor so it exists before the context becomes available;
     * subclasses must be in this package.
     */
    LennonPopLearnMoreInjectionActivity(){
        registerInjectionListener();
    }

    /**
     * @return Generated component
     */
    @Override
    public final Object d() {
        return getComponentManager().d();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return zk.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked: the inner test under componentLock stops two racing threads from each
     * creating a manager.
     */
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

    /**
     * Creates the component manager
     * @return the component manager
     */
    protected al.a_2 createComponentManager() {
        return new al.a_2(this);
    }

    /**
     * The flag is set first, so a repeat callback or a nested call does nothing; if inject throws,
     * injection is not retried.
     */
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((LennonPopLearnMoreEntryPoint) d()).inject(
                    (LennonPopLearnMore) dl.e_2.a(this)
            );
        }
    }

    // Injects once a context is available
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNecessary();
            }
        });
    }
}

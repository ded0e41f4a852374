package com.zalverix.zalverix.welcomeJourney;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

// Base activity that injects GuestPassIntro
public abstract class GuestPassIntroInjectionActivity extends AppCompatActivity implements dl.c_2 {

    /**
     * Volatile so a thread that skips the lock still sees the fully built manager.
     */
    private volatile al.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    GuestPassIntroInjectionActivity() {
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
            // Only one thread at a time may create the manager; the inner check stops a second
            // one.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected al.a_2 createComponentManager() {
        // Called only under componentLock; a null return makes the next getComponentManager call
        // run it again.
        return new al.a_2(this);
    }

    // Performs the dependency injection
    protected void injectIfNecessary() {
        // The flag is set before inject runs, so a second context callback skips injection; if
        // inject throws, it is not retried.
        if (!injected) {
            injected = true;
            ((GuestPassIntroEntryPoint) d()).inject(
                    (GuestPassIntro) dl.e_2.a(this));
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

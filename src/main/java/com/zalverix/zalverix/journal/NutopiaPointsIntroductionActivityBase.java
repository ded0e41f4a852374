/*
 * Dagger Hilt base class for NutopiaPointsIntroduction. The constructor registers a listener, and
 * ComponentActivity invokes it as soon as a context is available, early in onCreate. The
 * listener's injectActivity gets the activity component from an ActivityComponentManager built on
 * first request and injects this instance, so fields such as sessionRepository are set before
 * super.onCreate returns.
 */
package com.zalverix.zalverix.journal;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class NutopiaPointsIntroductionActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile is required for the double-checked locking in componentManager to hand other threads
   * a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Prevents a second injection if injectActivity is called again.
   */
  private boolean injected = false;

  NutopiaPointsIntroductionActivityBase() {
    registerInjectionListener();
  }

  public final ActivityComponentManager componentManager() {
      if (componentManager == null) {
        synchronized (componentManagerLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
  };

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      // ClassCastException results if the component does not implement
      // NutopiaPointsIntroductionInjector.
      final NutopiaPointsIntroductionInjector injector = (NutopiaPointsIntroductionInjector) generatedComponent();
      final NutopiaPointsIntroduction unsafeActivity = (NutopiaPointsIntroduction) UnsafeCasts.unsafeCast(this);
      injector.injectNutopiaPointsIntroduction(unsafeActivity);
    }
  }

  private void registerInjectionListener() {
    // Inject once a context is available.
    addOnContextAvailableListener(new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
            injectActivity();
        }
    });
  }

  @Override
  public final Object generatedComponent() {
      return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory serves the ViewModels it knows about and delegates any others to the
    // superclass factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * componentManager invokes this at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }
}

package com.zalverix.zalverix.journal;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import context.ContextAvailableListener;
import inject.ComponentHolder;
import inject.UncheckedCasts;
import managers.ActivityComponents;
import viewmodel.ViewModelFactories;

/**
 * Base for PopWindowJournalNotRead. It holds one component manager, created on first use, and
 * injects the activity's members a single time once a context is available.
 */
abstract class PopWindowJournalNotReadActivityBase extends AppCompatActivity implements ComponentHolder {
  /**
   * volatile, so the lock-free null check reads a completely built manager.
   */
  private volatile ActivityComponents componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Registered in the constructor, before any context is attached.
   */
  PopWindowJournalNotReadActivityBase() {
    registerInjectionListener();
  }

  /**
   * Re-checked inside the lock so concurrent first callers share one manager.
   */
  public final ActivityComponents componentManager() {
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
    // injected is set before the injector runs, so repeated callbacks are ignored.
    if (!injected) {
      injected = true;
      final PopWindowJournalNotReadInjector injector = (PopWindowJournalNotReadInjector) generatedComponent();
      // Valid only when the runtime class is PopWindowJournalNotRead.
      final PopWindowJournalNotRead unsafeActivity = (PopWindowJournalNotRead) UncheckedCasts.cast(this);
      injector.injectPopWindowJournalNotRead(unsafeActivity);
    }
  }

  private void registerInjectionListener() {
    // Inject once a context is available.
    addOnContextAvailableListener(new ContextAvailableListener() {
        @Override
        public void onAvailable(Context context) {
            injectActivity();
        }
    });
  }

  @Override
  public final Object generatedComponent() {
      return componentManager().getComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponents createComponentManager() {
      return new ActivityComponents(this);
  }
}

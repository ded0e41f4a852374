/*
 * Dagger Hilt base class for PopWindowJournalNotRead. The listener added in the constructor calls
 * injectActivity once ComponentActivity reports a context, which happens early in onCreate.
 * injectActivity obtains the activity component through an ActivityComponentManager created on
 * first use and injects this instance, so the repository field is set when super.onCreate returns.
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

abstract class PopWindowJournalNotReadActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile makes the double-checked locking in componentManager publish the manager safely to
   * other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes the injection run at most once per instance.
   */
  private boolean injected = false;

  PopWindowJournalNotReadActivityBase() {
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
      // The cast throws ClassCastException unless the component implements
      // PopWindowJournalNotReadInjector.
      final PopWindowJournalNotReadInjector injector = (PopWindowJournalNotReadInjector) generatedComponent();
      final PopWindowJournalNotRead unsafeActivity = (PopWindowJournalNotRead) UnsafeCasts.unsafeCast(this);
      injector.injectPopWindowJournalNotRead(unsafeActivity);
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
    // Hilt's factory creates the ViewModels it provides and falls back to the superclass factory
    // for the rest.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Called only by componentManager, at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }
}

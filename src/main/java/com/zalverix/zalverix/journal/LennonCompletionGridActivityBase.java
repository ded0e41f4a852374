/*
 * Dagger Hilt base class that LennonCompletionGrid extends to get its fields injected. The
 * constructor registers a context-available listener, and ComponentActivity fires it early in
 * onCreate. The listener calls injectActivity, which fetches the activity component through the
 * lazily created ActivityComponentManager and passes this instance to it. Injected fields are
 * therefore set by the time super.onCreate returns.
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

public abstract class LennonCompletionGridActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile is needed so the double-checked locking in componentManager publishes a fully built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes injection happen at most once per instance.
   */
  private boolean injected = false;

  LennonCompletionGridActivityBase() {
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
      // Fails with ClassCastException unless the component implements
      // LennonCompletionGridInjector.
      final LennonCompletionGridInjector injector = (LennonCompletionGridInjector) generatedComponent();
      final LennonCompletionGrid unsafeActivity = (LennonCompletionGrid) UnsafeCasts.unsafeCast(this);
      injector.injectLennonCompletionGrid(unsafeActivity);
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
    // Hilt's factory builds the ViewModels it knows about and falls back to the superclass factory
    // for others.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * componentManager calls this at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }
}

/*
 * Dagger Hilt base class for NewNote. The listener registered in the constructor runs
 * injectActivity when ComponentActivity reports a context, which happens early in onCreate.
 * injectActivity gets the activity component from an ActivityComponentManager created on first use
 * and injects this instance through it, so NewNote's fields are filled before super.onCreate
 * returns.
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

abstract class NewNoteActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Declared volatile so the double-checked locking below publishes the manager correctly across
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so a second call returns without doing anything.
   */
  private boolean injected = false;

  NewNoteActivityBase() {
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
      // The component must implement NewNoteInjector, or this cast throws ClassCastException.
      final NewNoteInjector injector = (NewNoteInjector) generatedComponent();
      final NewNote unsafeActivity = (NewNote) UnsafeCasts.unsafeCast(this);
      injector.injectNewNote(unsafeActivity);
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
    // Wraps the default factory so Hilt can create its ViewModels, with the superclass factory
    // used for the rest.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Overridable; componentManager calls it at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }
}

/*
 * Dagger Hilt base class for NewNoteExperience. The constructor registers a listener that calls
 * injectActivity when a context becomes available, which ComponentActivity signals early in
 * onCreate. injectActivity asks the lazily created ActivityComponentManager for the activity
 * component and injects this instance, so the Firebase, config and preference fields are set once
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

abstract class NewNoteExperienceActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * volatile lets the double-checked locking in componentManager publish a fully constructed
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Makes the injection run at most once for this instance.
   */
  private boolean injected = false;

  NewNoteExperienceActivityBase() {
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
      // Throws ClassCastException if the component does not implement NewNoteExperienceInjector.
      final NewNoteExperienceInjector injector = (NewNoteExperienceInjector) generatedComponent();
      final NewNoteExperience unsafeActivity = (NewNoteExperience) UnsafeCasts.unsafeCast(this);
      injector.injectNewNoteExperience(unsafeActivity);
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
    // Hilt's factory handles the ViewModels it provides and delegates to the superclass factory
    // otherwise.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Called only from componentManager, at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
  }
}

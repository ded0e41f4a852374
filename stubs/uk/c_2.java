// Minified name of dagger.hilt.android.ViewModelLifecycle.
package uk;

import dagger.hilt.android.ViewModelLifecycle;

public interface c_2 extends ViewModelLifecycle {
}

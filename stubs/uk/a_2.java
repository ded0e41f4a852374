// Minified name of dagger.hilt.android.ActivityRetainedLifecycle.
package uk;

import dagger.hilt.android.ActivityRetainedLifecycle;

public interface a_2 extends ActivityRetainedLifecycle {
}

// Minified name of dagger.hilt.android.internal.modules.ApplicationContextModule (final, so a holder of the real one).
package bl;

import android.content.Context;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public final class a_2 {
    final ApplicationContextModule module;

    public a_2(Context applicationContext) {
        module = new ApplicationContextModule(applicationContext);
    }
}

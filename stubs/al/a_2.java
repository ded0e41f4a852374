// Minified name of dagger.hilt.android.internal.managers.ActivityComponentManager (d = generatedComponent).
package al;

import android.app.Activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }

    public Object d() {
        return generatedComponent();
    }
}

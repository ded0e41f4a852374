// Look-alike name of Hilt's ActivityComponentManager, used by the journal activity bases (getComponent = generatedComponent).
package managers;

import android.app.Activity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public class ActivityComponents extends ActivityComponentManager {
    public ActivityComponents(Activity activity) {
        super(activity);
    }

    public Object getComponent() {
        return generatedComponent();
    }
}

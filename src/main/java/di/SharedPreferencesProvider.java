package di;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's "sharedPrefs" file, the one the screens also open by name.
 */
public final class SharedPreferencesProvider {
    public static SharedPreferences provide(Context context) {
        return context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
    }
}

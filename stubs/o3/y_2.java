// ExoPlayer's Util under its minified name: x = getUserAgent(context, applicationName).
package o3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class y_2 {
    private y_2() {
    }

    public static String x(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}

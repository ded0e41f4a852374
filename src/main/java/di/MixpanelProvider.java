/*
 * Creates a new MixpanelAPI on every call, bound to the given Context and a fixed token string.
 */
package di;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public final class MixpanelProvider {
    public static MixpanelAPI provide(Context context) {
        return new MixpanelAPI(context, "MIXPANEL_TOKEN");
    }
}

package di;

import android.content.Context;

import zj.g_2;

public final class MixpanelProvider {
    public static g_2 provide(Context context) {
        return new g_2(context, "MIXPANEL_TOKEN");
    }
}

// ExoPlayer's ExoPlayerFactory under its minified name: a = newSimpleInstance(context, trackSelector).
package e2;

import android.content.Context;

public final class h_2 {
    private h_2() {
    }

    public static c0_2 a(Context context, k3.b_2 trackSelector) {
        return new c0_2();
    }
}

// Stand-in for ExoPlayer's ExoPlayerFactory (not served): a player for the given track selector.
package com.google.android.exoplayer2;

import android.content.Context;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, k3.b_2 trackSelector) {
        return new SimpleExoPlayer();
    }
}

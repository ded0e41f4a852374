// Stand-in for ExoPlayer's MediaSource (not served): media a player can be prepared with.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {
    void setDataSource(MediaPlayer player) throws IOException;
}

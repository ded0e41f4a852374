// ExoPlayer's MediaSource under its minified name: media a player can be prepared with.
package z2;

import android.media.MediaPlayer;

import java.io.IOException;

public interface g_2 {
    void setDataSource(MediaPlayer player) throws IOException;
}

// ExoPlayer's CacheDataSourceFactory under its minified name: plays a track from the download cache when it is
// there, else from the network (the audio storage replacement) through the upstream factory.
package n3;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import storage.AudioStorage;

public class e_2 {
    private final SimpleCache cache;
    private final DefaultDataSourceFactory upstream;

    public e_2(SimpleCache cache, DefaultDataSourceFactory upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public void setDataSource(MediaPlayer player, Uri uri) throws IOException {
        File cached = cache.getFile(uri.toString());
        if (cached.exists()) {
            player.setDataSource(cached.getPath());
        } else {
            player.setDataSource(upstream.getContext(), Uri.parse(AudioStorage.resolve(uri.toString())),
                    Collections.singletonMap("User-Agent", upstream.getUserAgent()));
        }
    }
}

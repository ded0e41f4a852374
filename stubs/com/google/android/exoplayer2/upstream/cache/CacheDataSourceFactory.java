// Stand-in for ExoPlayer's CacheDataSourceFactory (not served): plays a track from the download cache when it is
// there, else from the network (the audio storage replacement) through the upstream factory.
package com.google.android.exoplayer2.upstream.cache;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import storage.AudioStorage;

public class CacheDataSourceFactory {
    private final SimpleCache cache;
    private final DefaultDataSourceFactory upstream;

    public CacheDataSourceFactory(SimpleCache cache, DefaultDataSourceFactory upstream) {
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

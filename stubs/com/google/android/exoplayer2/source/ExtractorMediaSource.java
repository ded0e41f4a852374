// Stand-in for ExoPlayer's ExtractorMediaSource (not served): one track at a uri, read through a data source factory.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.io.IOException;

public class ExtractorMediaSource implements MediaSource {
    private final CacheDataSourceFactory dataSourceFactory;
    private final Uri uri;

    ExtractorMediaSource(CacheDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer player) throws IOException {
        // The uri goes to a MediaPlayer here, while ExoPlayer's source is prepared by an ExoPlayer
        // and extracts samples itself.
        dataSourceFactory.setDataSource(player, uri);
    }

    public static class Factory {
        private final CacheDataSourceFactory dataSourceFactory;

        public Factory(CacheDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}

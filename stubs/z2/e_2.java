// ExoPlayer's ExtractorMediaSource under its minified name: one track at a uri, read through a data source factory;
// b_2 = Factory, a(uri) = createMediaSource.
package z2;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.io.IOException;

public class e_2 implements g_2 {
    private final CacheDataSourceFactory dataSourceFactory;
    private final Uri uri;

    e_2(CacheDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer player) throws IOException {
        dataSourceFactory.setDataSource(player, uri);
    }

    public static class b_2 {
        private final CacheDataSourceFactory dataSourceFactory;

        public b_2(CacheDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public g_2 a(Uri uri) {
            return new e_2(dataSourceFactory, uri);
        }
    }
}

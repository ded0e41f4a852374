// Stand-in for ExoPlayer's DownloadRequest (not served; the 2.13 API as called): what to download (id and uri).
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public class DownloadRequest {
    public final String id;
    public final Uri uri;

    DownloadRequest(String id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }

    public static class Builder {
        private final String id;
        private final Uri uri;

        public Builder(String id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        public DownloadRequest build() {
            return new DownloadRequest(id, uri);
        }
    }
}

// ExoPlayer's DownloadRequest under its minified name: what to download (id and uri); b_2 = Builder, a() = build.
package cc;

import android.net.Uri;

public class m_2 {
    public final String id;
    public final Uri uri;

    m_2(String id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }

    public static class b_2 {
        private final String id;
        private final Uri uri;

        public b_2(String id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }

        public m_2 a() {
            return new m_2(id, uri);
        }
    }
}

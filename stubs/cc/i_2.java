// ExoPlayer's DownloadManager under its minified name (2.12-style listener): d = addListener, v = removeListener.
package cc;

import android.content.Context;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

public class i_2 extends DownloadManager {
    public i_2(Context context, SimpleCache cache) {
        super(context, cache);
    }

    public void d(d_2 listener) {
        addListener(listener);
    }

    public void v(d_2 listener) {
        removeListener(listener);
    }

    /** DownloadManager.Listener: e = onDownloadChanged(manager, download, finalException). */
    public interface d_2 extends DownloadManager.Listener {
        default void e(i_2 downloadManager, c_2 download, Exception finalException) {
        }

        @Override
        default void onTaskStateChanged(DownloadManager downloadManager, DownloadManager.TaskState taskState) {
            e((i_2) downloadManager, new c_2(taskState), taskState.error);
        }
    }
}

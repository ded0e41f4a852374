// ExoPlayer's Download under its minified name: field b = state, numbered as in 2.12
// (0 queued, 2 downloading, 3 completed, 4 failed, 5 removing).
package cc;

import com.google.android.exoplayer2.offline.DownloadManager;

public class c_2 {
    private static final int[] STATE = {0, 2, 3, 5, 4};
    public final int b;

    c_2(DownloadManager.TaskState taskState) {
        b = STATE[taskState.state];
    }
}

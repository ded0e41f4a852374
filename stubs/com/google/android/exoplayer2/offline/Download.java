// Stand-in for ExoPlayer's Download (not served; the 2.12 API as called): field state, numbered as in 2.12
// (0 queued, 2 downloading, 3 completed, 4 failed, 5 removing).
package com.google.android.exoplayer2.offline;

public class Download {
    private static final int[] STATE = {0, 2, 3, 5, 4};
    public final int state;

    Download(DownloadManager.TaskState taskState) {
        state = STATE[taskState.state];
    }
}

// Stand-in for ExoPlayer's DownloadAction (not served): whether a download task adds or removes its track.
package com.google.android.exoplayer2.offline;

public class DownloadAction {
    public final boolean isRemoveAction;

    DownloadAction(boolean isRemoveAction) {
        this.isRemoveAction = isRemoveAction;
    }
}

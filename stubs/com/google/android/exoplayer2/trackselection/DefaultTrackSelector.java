// Stand-in for ExoPlayer's DefaultTrackSelector (not served; audio only here: nothing to select).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}

// Stand-in for ExoPlayer's Scheduler (type only: the app's service gives none).
package com.google.android.exoplayer2.scheduler;

public interface Scheduler {
}

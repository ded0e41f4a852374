// Stand-in for ExoPlayer's SimpleExoPlayer (not served; the 2.9 API as called), playing through
// android.media.MediaPlayer. Safe to call from any thread.
package com.google.android.exoplayer2;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;

/**
 * Offers no listeners, so state can only be polled through getPlaybackState, unlike ExoPlayer,
 * which calls its Player.EventListener on every change.
 */
public class SimpleExoPlayer {
    private static final int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeek = -1;

    SimpleExoPlayer() {
    }

    public synchronized void prepare(MediaSource source) {
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mp.setOnPreparedListener(this::onPrepared);
        mp.setOnCompletionListener(this::onCompletion);
        mp.setOnSeekCompleteListener(this::onSeekComplete);
        mp.setOnErrorListener((p, what, extra) -> onError(p, "error " + what + "/" + extra, null));
        state = STATE_BUFFERING;
        try {
            source.setDataSource(mp);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mp, "cannot open media", e);
        }
    }

    private synchronized void onPrepared(MediaPlayer mp) {
        if (mp != player) return;
        state = STATE_READY;
        if (pendingSeek > 0) mp.seekTo((int) pendingSeek);
        else pendingSeek = -1;
        if (playWhenReady) mp.start();
    }

    private synchronized void onCompletion(MediaPlayer mp) {
        if (mp == player) state = STATE_ENDED;
    }

    private synchronized void onSeekComplete(MediaPlayer mp) {
        if (mp == player) pendingSeek = -1;
    }

    /**
     * Errors are only logged and put the player back to idle; ExoPlayer also reports them to its
     * listeners' onPlayerError.
     */
    private synchronized boolean onError(MediaPlayer mp, String message, Exception e) {
        Log.e("ExoPlayer", message, e);
        if (mp == player) state = STATE_IDLE;
        return true;
    }

    private boolean prepared() {
        return state == STATE_READY || state == STATE_ENDED;
    }

    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state != STATE_READY) return;
        if (playWhenReady) player.start();
        else if (player.isPlaying()) player.pause();
    }

    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public synchronized int getPlaybackState() {
        return state;
    }

    public synchronized void release() {
        releaseMediaPlayer();
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (player != null) player.release();
        player = null;
        pendingSeek = -1;
    }

    public synchronized long getDuration() {
        int duration = prepared() ? player.getDuration() : -1;
        return duration < 0 ? TIME_UNSET : duration;
    }

    public synchronized long getCurrentPosition() {
        if (pendingSeek >= 0) return pendingSeek;
        return prepared() ? player.getCurrentPosition() : 0;
    }

    public long getContentPosition() {
        return getCurrentPosition();
    }

    public synchronized void seekTo(long positionMs) {
        pendingSeek = Math.max(0, positionMs);
        if (!prepared()) return;
        player.seekTo((int) pendingSeek);
        if (state == STATE_ENDED && positionMs < player.getDuration()) {
            state = STATE_READY;
            if (playWhenReady) player.start();
        }
    }
}

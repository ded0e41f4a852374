// Stand-in for ExoPlayer's DownloadNotificationUtil: the notification shown while downloads run.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.offline.DownloadManager;

/**
 * Progress counts completed tasks out of unfinished plus completed ones, whereas ExoPlayer's
 * version averages download percentages out of 100.
 */
public class DownloadNotificationUtil {
    public static Notification buildProgressNotification(Context context, int smallIcon, String channelId,
            PendingIntent contentIntent, String message, DownloadManager.TaskState[] taskStates) {
        int running = 0, done = 0;
        for (DownloadManager.TaskState s : taskStates) {
            if (s.state < DownloadManager.TaskState.STATE_COMPLETED) running++;
            else if (s.state == DownloadManager.TaskState.STATE_COMPLETED) done++;
        }
        return new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setContentText(message)
                .setOngoing(running > 0)
                .setProgress(running + done, done, false)
                .build();
    }
}

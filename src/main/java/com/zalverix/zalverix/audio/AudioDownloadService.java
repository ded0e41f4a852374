package com.zalverix.zalverix.audio;

import android.app.Notification;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationUtil;
import com.zalverix.lumenateaa.R;
import com.zalverix.zalverix.AudioCache;

public class AudioDownloadService extends DownloadService {
    public AudioDownloadService(){
        // Uses foreground notification id 1 and refreshes progress every 1000 ms. The notification
        // channel has id "0" and is named by R.string.channel_name.
        super(1,1000,"0", R.string.channel_name);
    }

    @Override
    protected Notification getForegroundNotification(DownloadManager.TaskState[] tasks) {
        // The progress notification is built from the current task states, with the app logo as
        // its small icon and on the same channel id "0" passed to the constructor.
        Notification notification = DownloadNotificationUtil.buildProgressNotification(this,R.drawable.zalverix_logo,"0",null,null,tasks);
        return notification;
    }

    @Override
    protected DownloadManager getDownloadManager() {
        return AudioCache.buildConfig(this);
    }

    @Override
    protected void onTaskStateChanged(DownloadManager.TaskState state) {
        Log.d("TAG",state.state+"");
        // Only completed download actions set the flag. Completed remove actions are skipped, so
        // deleting cached audio never writes cacheReady.
        if(state.state==DownloadManager.TaskState.STATE_COMPLETED && !state.action.isRemoveAction){
            Log.d("TAG", "onTaskStateChanged: ");
            SharedPreferences sharedPreferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
            SharedPreferences.Editor myEdit = sharedPreferences.edit();
            myEdit.putString("cacheReady", "true");
            myEdit.apply();
        }
        super.onTaskStateChanged(state);
    }

    @Override
    protected Scheduler getScheduler(){
        // With no Scheduler, the library has nothing it can use to restart this service on its own
        // when download requirements are met again.
        return null;
    }
}
